/*
 * Declares the notification contract that AndroidNotificationSender implements, together with the
 * five channel descriptors it registers. Each descriptor pairs a stable channel id with the string
 * resource for the name users see, and none here pass a description.
 */
package com.galtedor.device.notification

import com.galtedor.R
import com.galtedor.device.firebase.fcm.NotificationChannelData
import com.galtedor.domain.model.product.ProductType

interface NotificationSender {

    /**
     * Android keys a channel by its id, so changing an id here creates a new channel, and the
     * settings a user chose for the old id do not carry over.
     */
    companion object NotificationChannels {
        val generalChannel = NotificationChannelData(
            "general_channel_id",
            R.string.notification_channel_general
        )
        val projectUploadsChannel = NotificationChannelData(
            "channel_id_project_uploads",
            R.string.notification_channel_project_uploads
        )
        val remindersChannel = NotificationChannelData(
            "channel_id_reminders",
            R.string.notification_channel_reminders
        )
        val ordersChannel =
            NotificationChannelData(
                "channel_id_orders",
                R.string.notification_new_order_channel
            )
        val offersChannel =
            NotificationChannelData(
                "channel_id_offer",
                R.string.notification_offers_channel
            )
    }

    /**
     * Returns the data without posting it, unlike the show methods, which post directly.
     */
    fun buildNotificationData(progress: Int): NotificationData

    fun getGeneralChannel()

    fun getProjectUploadsChannel()

    fun getRemindersChannel()

    fun showDefaultNotification()

    /**
     * Shown when uploads stop on a connection or upload error; it takes the place of the upload
     * progress notice.
     */
    fun showUploadsPaused()

    /**
     * Posts the given data as is, under its own id and channel.
     */
    fun showNotification(notificationData: NotificationData)

    fun showProductNotification(
        productId: Long,
        productType: ProductType
    )
}
