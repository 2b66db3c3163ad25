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
    val app = App.app
    // Request code 0 with FLAG_UPDATE_CURRENT lets intents that compare equal share one
    // PendingIntent. Because extras are ignored in that comparison, the newest extras apply to
    // every such notification still showing.
    return PendingIntent.getActivity(app, 0, this, PendingIntent.FLAG_UPDATE_CURRENT)
}
