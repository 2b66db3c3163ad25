/*
 * Pairs a channel id with string resource ids for its name and optional description.
 */
package com.galtedor.device.firebase.fcm

import androidx.annotation.StringRes

data class NotificationChannelData(
    val id: String,
    @StringRes val name: Int,
    @StringRes val description: Int? = null
)
