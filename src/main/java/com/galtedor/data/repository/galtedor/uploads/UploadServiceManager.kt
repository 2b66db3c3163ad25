/*
 * Starts the S3 TransferService as a foreground service with an ongoing notification, and stops it
 * with a plain intent.
 */
package com.galtedor.data.repository.galtedor.uploads

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.galtedor.device.notification.NotificationData
import com.galtedor.device.notification.toNotification
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService

internal object UploadServiceManager {

    private fun createBaseTransferServiceIntent(context: Context) =
        Intent(context, TransferService::class.java)

    /**
     * The extras carry the built notification, its id and a removal flag; they are looked up by
     * these exact key strings.
     */
    private fun createNotificationIntent(
        context: Context, notificationData: NotificationData
    ) = createBaseTransferServiceIntent(context)
        .putExtra("notification", notificationData.toNotification(context))
        .putExtra("ongoing-notification-id", notificationData.id)
        .putExtra("remove-notification", true)


    fun startUploadService(context: Context, notificationData: NotificationData) {

        // The start is gated on getSystemService returning null for TransferService; a non-null
        // result skips it.
        if (ContextCompat.getSystemService(
                context, TransferService::class.java
            ) == null
        ) {
            // On Android 8 and later, a service started this way must call startForeground soon
            // after starting; the notification extra travels with this intent.
            ContextCompat.startForegroundService(
                context, createNotificationIntent(context, notificationData)
            )
        }
    }

    /**
     * Uses an intent without extras; the result is true only if a running service was stopped.
     */
    fun stopUploadService(context: Context) =
        context.stopService(createBaseTransferServiceIntent(context))
}
