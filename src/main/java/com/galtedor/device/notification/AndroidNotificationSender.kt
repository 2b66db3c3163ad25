/*
 * Builds and posts the app's local notifications and registers the channels they use. Construction
 * registers five channels on Android 8.0 and later. Each show method then fills a NotificationData
 * with a fixed id, a channel, a localized title and body, and a PendingIntent from
 * DeepLinkNavigator, and hands it to showNotification, which posts it through sendNotification.
 * The fixed ids decide replacement: a notification posted with an id that is already showing
 * replaces it, so the methods that share id 4 overwrite one another.
 */
package com.galtedor.device.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import com.galtedor.App
import com.galtedor.R
import com.galtedor.device.notification.NotificationSender.NotificationChannels
import com.galtedor.device.utils.getLocaleString
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigator

class AndroidNotificationSender(
    private val context: Context,
    private val deepLinkManager: DeepLinkNavigator
) : NotificationSender {

    /**
     * Channels are created as soon as the sender exists, so any notification posted later finds
     * its channel registered.
     */
    init {
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from API 26, so below that the block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Each descriptor becomes a NotificationChannel with default importance. Registering
            // an id that already exists does not add a second channel, so building another sender
            // does not duplicate them.
            notificationChannels.map { channelData ->
                val name = context.getString(channelData.name)
                val androidChannel =
                    NotificationChannel(channelData.id, name, NotificationManager.IMPORTANCE_DEFAULT)
                // The description is optional; when it is null the channel is created without one.
                channelData.description?.let {
                    androidChannel.description = App.instance.getString(it)
                }
                androidChannel
            }.forEach {
                manager.createNotificationChannel(it)
            }
        }
    }

    private fun getString(@StringRes id: Int): String {
        return context.getLocaleString(id)
    }


    /**
     * Only builds the data and does not post it, leaving that to the caller. progress feeds the
     * determinate progress bar, and the id 4 is shared with showUploadsPaused and
     * getGeneralChannel. A tap opens the cart.
     */
    override fun buildNotificationData(progress: Int): NotificationData {
        return NotificationData(
            4,
            channel = NotificationChannels.projectUploadsChannel,
            title = getString(R.string.order_batch_upload_project_title),
            autoCancel = true,
            action = deepLinkManager.createCartIntent()
                .toPendingIntent(),
            showDeterminateProgress = true,
            progress = progress
        )
    }

    /**
     * Uses the leading 4 of buildNotificationData, so it takes the place of an upload-progress
     * notification that is still showing.
     */
    override fun showUploadsPaused() {
        val notificationData = NotificationData(
            4,
            NotificationChannels.projectUploadsChannel,
            title = getString(R.string.notification_uploads_paused_title),
            body = getString(R.string.notification_uploads_paused_body),
            autoCancel = true,
            action = deepLinkManager.createCartIntent().toPendingIntent()
        )
        showNotification(notificationData)
    }

    /**
     * Posts the products-added notice under id 4 on the project uploads channel. It replaces an
     * upload progress or uploads-paused notice that is still showing, and either of those posted
     * later replaces it.
     */
    override fun getGeneralChannel() {
        var notificationData =
            NotificationData(
                4,
                NotificationChannels.projectUploadsChannel,
                title = getString(R.string.notification_products_added_title),
                body = getString(R.string.notification_products_added_body),
                autoCancel = true,
                action = deepLinkManager.createCartIntent().toPendingIntent()
            )

        showNotification(notificationData)
    }

    /**
     * Posts the discounts notice under id 5 on the project uploads channel. No other method here
     * uses id 5, so only a repeat of this call replaces it.
     */
    override fun getProjectUploadsChannel() {
        val notificationData = NotificationData(
            5,
            NotificationChannels.projectUploadsChannel, title = getString(R.string.notification_discounts_title),
            body = getString(R.string.notification_discounts_body),
            autoCancel = true,
            action = deepLinkManager.createCartIntent().toPendingIntent()
        )

        showNotification(notificationData)

    }

    /**
     * Posts the album reminder under id 3 on the reminders channel; tapping it opens the cart,
     * like the other notices here.
     */
    override fun getRemindersChannel() {

        showNotification(
            NotificationData(
                3,
                channel = NotificationChannels.remindersChannel,
                title = getString(R.string.notification_album_reminder_title),
                body = getString(R.string.notification_album_reminder_message),
                autoCancel = true,
                action = deepLinkManager.createCartIntent().toPendingIntent()
            )
        )
    }

    /**
     * Posts the product-in-cart notice under id 1 on the project uploads channel.
     */
    override fun showDefaultNotification() {
        val notificationData = NotificationData(
            1,
            NotificationChannels.projectUploadsChannel,
            title = getString(R.string.product_in_cart_title),
            body = getString(R.string.product_in_cart_message),
            autoCancel = true,
            action = deepLinkManager.createCartIntent().toPendingIntent()
        )
        showNotification(notificationData)
    }

    /**
     * Every show method ends here. sendNotification posts under notificationData.id, so the id
     * picks which earlier notice is replaced.
     */
    override fun showNotification(notificationData: NotificationData) {
        sendNotification(notificationData, context)
    }

    override fun showProductNotification(
        productId: Long,
        productType: ProductType
    ) {
        // ALBUM gets the album strings, and every other product type falls to the poster strings.
        // The pair is (title resource, message resource).
        val (title, messageId) = when (productType) {
            ProductType.ALBUM -> {
                val id = R.string.project_in_editor_album_name to R.string.project_in_editor_album_message
                id
            }

            else -> {
                R.string.project_in_editor_poster_name to R.string.project_in_editor_poster_message
            }
        }

        // Every product notification uses id 2, so a notice for a second product replaces the
        // first. The tap opens the review screen for the given productId and productType.
        val notificationData = NotificationData(
            2,
            channel = NotificationChannels.remindersChannel,
            title = getString(title),
            body = getString(messageId),
            autoCancel = true,
            action = deepLinkManager.createProductReviewIntent(
                productId,
                productType
            ).toPendingIntent()
        )
        showNotification(notificationData)

    }

    companion object {

        /**
         * All five channels declared in NotificationSender are registered, including the general,
         * orders and offers channels, which no method in this class posts to.
         */
        private val notificationChannels = listOf(
            NotificationSender.NotificationChannels.generalChannel,
            NotificationSender.NotificationChannels.projectUploadsChannel,
            NotificationSender.NotificationChannels.remindersChannel,
            NotificationSender.NotificationChannels.ordersChannel,
            NotificationSender.NotificationChannels.offersChannel
        )

    }

}
