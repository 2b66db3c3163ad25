/*
 * App version with Gson field names, ordered by versionCode alone.
 */
package com.galtedor.domain.model.application

import com.google.gson.annotations.SerializedName

data class ApplicationVersion(
    @SerializedName("versionName") val versionName: String,
    @SerializedName("versionCode") val versionCode: Long
) : Comparable<ApplicationVersion> {
    /**
     * versionName is ignored, so code 12 ranks above 9 whatever the names.
     */
    override fun compareTo(other: ApplicationVersion) = versionCode.compareTo(other.versionCode)
}
