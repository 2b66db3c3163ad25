/*
 * Holds everything needed to build one notification, which toNotification turns into an Android
 * Notification.
 */
package com.galtedor.device.notification

import android.app.PendingIntent
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.core.app.NotificationCompat
import com.galtedor.R
import com.galtedor.device.firebase.fcm.NotificationChannelData

/**
 * Only id, channel, title and action lack defaults. bigText defaults to body, so a body also
 * becomes the expanded text unless overridden. progress is read only when showDeterminateProgress
 * is true.
 */
data class NotificationData(
  val id: Int,
  val channel: NotificationChannelData,
  @DrawableRes val icon: Int = R.drawable.ic_stat,
  @ColorRes val color: Int = R.color.color_primary,
  val title: String,
  val body: String? = null,
  val bigText: String? = body,
  val priority: Int = NotificationCompat.PRIORITY_DEFAULT,
  val autoCancel: Boolean = true,
  val sound: Boolean = false,
  val action: PendingIntent,
  val showDeterminateProgress: Boolean = false,
  @IntRange val progress: Int = 0
)
