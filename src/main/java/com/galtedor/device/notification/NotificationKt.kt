package com.galtedor.device.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.galtedor.App

fun sendNotification(
    notificationData: NotificationData,
    context: Context
) {
    postNotification(notificationData, context)
}

private fun postNotification(
    notificationData: NotificationData,
    context: Context
) {
    // A later notify with the same id replaces the notification already shown instead of adding
    // another.
    val notificationManagerCompat = NotificationManagerCompat.from(context)
    notificationManagerCompat.notify(
        notificationData.id,
        notificationData.toNotification(context)
    )
}

fun Intent.toPendingIntent(): PendingIntent {
    val app = App.instance
    // The request code follows the intent with its extras, so each target (an order, a product)
    // keeps its own PendingIntent; Android 12 and later need the mutability flag.
    return PendingIntent.getActivity(app, toUri(0).hashCode(), this, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
