/*
 * Builds an Android Notification from NotificationData with NotificationCompat, applying the
 * fields in order. The builder itself uses App.instance, while the color and the progress string
 * are resolved through the passed context.
 */
package com.galtedor.device.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import com.galtedor.App
import com.galtedor.R
import com.xmartlabs.swissknife.core.extensions.getColorCompat

@SuppressLint("StringFormatInvalid")
fun NotificationData.toNotification(context: Context) = NotificationCompat.Builder(App.instance, channel.id).apply {
  setSmallIcon(icon)
  setColor(context.getColorCompat(this@toNotification.color))
  setContentTitle(title)
  setPriority(this@toNotification.priority)
  setAutoCancel(autoCancel)
  if (sound) {
    setDefaults(Notification.DEFAULT_SOUND)
  }
  body?.let { setContentText(it) }
  // Since bigText defaults to body, a plain body also becomes the expanded style text.
  bigText?.let { setStyle(NotificationCompat.BigTextStyle().bigText(it)) }
  setContentIntent(action)
  if (showDeterminateProgress) {
    // The maximum is 100, so progress is read as a percentage from 0 to 100.
    setProgress(100, progress, false)
    // Replaces any body text set above with the formatted progress string.
    setContentText(context.resources.getString(R.string.downloadProgress, progress.toString()))
  }
}.build()
