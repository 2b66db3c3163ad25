// Stand-in for Xiaomi's GetApps install-referrer details (com.miui.referrer); see GetAppsReferrerClient.
package com.miui.referrer.api

class GetAppsReferrerDetails(
    val installReferrer: String,
    val installVersion: String,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long
)
