/*
 * Turns the data map of an incoming push into either a background cart re-upload or a shown
 * notification. handleMessage reads notification_type first. RE_UPLOAD_ORDER goes to
 * reuploadOrder, and every other value, including an unknown or missing one, goes through
 * createNotification. createNotification picks a tap target through getDeepLinkIntent and a
 * channel through resolveChannel. For order pushes the tap target may first update the stored
 * order through the lazily built status interactor, and any failure there falls back to the home
 * screen intent.
 */
package com.galtedor.device.firebase.fcm

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.galtedor.App
import com.galtedor.core.log.LogManager
import com.galtedor.device.notification.NotificationData
import com.galtedor.device.notification.NotificationSender
import com.galtedor.device.notification.toPendingIntent
import com.galtedor.domain.interactor.cart.CartSyncInteractor
import com.galtedor.domain.interactor.order.ChangeOrderStatusInteractor
import com.galtedor.domain.interactor.order.ChangeOrderStatusInteractorImpl
import com.galtedor.domain.interactor.order.toOrderStatus
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigator
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FcmMessageManagerImpl(
    private val deepLinkManager: DeepLinkNavigator,
    private val notificationManager: NotificationSender,
    private val reUploadCartOrderInteractor: CartSyncInteractor
) : MessageHandler {

    private val logger = LogManager.instance.get("FcmMessageMgr")

    /**
     * Built on the first order push, reading the repository from the App singleton at that moment
     * rather than when this class is constructed.
     */
    private val loadOrderByExternalIdAndChangeStatusIfNeededInteractor: ChangeOrderStatusInteractor by lazy {
        ChangeOrderStatusInteractorImpl(
                App.instance.localProductsRepository)
    }

    private fun createNotification(data: Map<String, String>): Single<NotificationData> {
        val title = data["title"]
        val body = data["body"]
        val bigText = data["big_text"]
        // A missing sound key means sound on, while any present value other than exactly "true"
        // turns it off, so "TRUE" or "1" gives false.
        val withSound = data["sound"]?.let { it == "true" } ?: true
        val notificationType = PushNotificationType.findByName(data["notification_type"])

        if (title == null) {
            val exception = IllegalStateException("Notification type cannot be null")
            logger.error(exception.message!!)
            return Single.error(exception)
        }

        return getDeepLinkIntent(notificationType, data)
                // without a specific target the notification opens the home screen
                .toSingle(deepLinkManager.createHomeIntent())
                .map { it.toPendingIntent() }
                .map {
                    NotificationData(
                            id = SystemClock.uptimeMillis().toInt(),
                            title = title,
                            body = body,
                            bigText = bigText,
                            channel = resolveChannel(notificationType),
                            sound = withSound,
                            action = it)
                }
    }

    private fun getDeepLinkIntent(notificationType: PushNotificationType?,
                                  data: Map<String, String>
    ): Maybe<Intent> {
        // A null type, from a missing or unknown name, skips the when and reaches the warning
        // below; every non-null type returns from inside the when.
        if (notificationType != null) {
            return when(notificationType) {
                PushNotificationType.RE_UPLOAD_ORDER -> {
                    logger.warning("Notification type not recognized, %s", data)
                    Maybe.empty()
                }
                PushNotificationType.REFERRAL_CODE_USED -> Maybe.just(
                        deepLinkManager.createFreeOrdersIntent())
                PushNotificationType.DELIVERED_ORDER_REORDER,
                PushNotificationType.ORDER_STATUS_CHANGED -> {
                    // A missing or non-numeric order_id, such as "abc", gives null here, and the
                    // notification then opens the home screen.
                    val orderId = data["order_id"]?.toLongOrNull()
                    if (orderId == null) {
                        logger.warning("Push notification data is not valid, %s", data)
                        Maybe.empty()
                    } else {
                        // Status is null when the status key is absent.
                        val status = data["status"]?.toOrderStatus()
                        // Errors from this load are logged and turned into completion below, so a
                        // failed update still shows the notification, which then opens home.
                        loadOrderByExternalIdAndChangeStatusIfNeededInteractor.execute(
                                ChangeOrderStatusInteractor.ChangeOrderStatusParams(orderId, status))
                                .flatMapMaybe {
                                    // Order details open only for a present result whose id is
                                    // non-null; an empty result or a null id falls back to the
                                    // home intent.
                                    if (it.isPresent) {
                                        it.get().id?.let { id ->
                                            Maybe.just(deepLinkManager.createOrderDetailsIntent(id))
                                        } ?: Maybe.empty()
                                    } else Maybe.empty()
                                }
                                .doOnError { logger.warning(it, "Order status couldn't be updated") }
                                .onErrorComplete()
                    }
                }
                PushNotificationType.MARKETING_OFFER -> {
                    val deepLink = data["deeplink"]
                    if (deepLink != null) {
                        // The raw deeplink string is parsed as is, with no check on its scheme or
                        // host here.
                        Maybe.just(deepLinkManager.createIntentFromUri(Uri.parse(deepLink)))
                    } else Maybe.empty()
                }
            }
        }

        logger.warning("Notification type not recognized, %s", data)
        return Maybe.empty()
    }

    /**
     * Both order types go to the orders channel and marketing goes to offers; referral, re-upload
     * or a null type go to the general channel.
     */
    private fun resolveChannel(notificationType: PushNotificationType?): NotificationChannelData {
        return notificationType?.let {
            when(it) {
                PushNotificationType.ORDER_STATUS_CHANGED,
                PushNotificationType.DELIVERED_ORDER_REORDER -> {
                    NotificationSender.ordersChannel
                }
                PushNotificationType.MARKETING_OFFER -> {
                    NotificationSender.offersChannel
                }
                else -> NotificationSender.generalChannel
            }
        } ?: NotificationSender.generalChannel
    }

    private fun reuploadOrder(data: Map<String, String>) {
        GlobalScope.launch {
            val orderId = data["order_id"]?.toLongOrNull()
            // toBoolean ignores case, so "True" requests a full refresh, while an absent key or
            // any other text means false.
            val fullRefresh = data["full_refresh"]?.toBoolean() ?: false
            val param = CartSyncInteractor.CartSyncParams(orderId, fullRefresh)
            // A failure comes back as a Result rather than being thrown, so it is only logged and
            // the coroutine ends quietly.
            val result = reUploadCartOrderInteractor.runAsResult(param)
            if (result.isFailure) logger.warning(result.exceptionOrNull(),
                    "Order couldn't be reuploaded")
        }
    }

    override fun handleMessage(data: Map<String, String>) {
        val notificationType = PushNotificationType.findByName(data["notification_type"])
        if (notificationType == PushNotificationType.RE_UPLOAD_ORDER) {
            reuploadOrder(data)
        } else {
            // Notification building, including any order status update, runs on the io scheduler;
            // in the callback exactly one of value or error is non-null.
            createNotification(data)
                    .subscribeOn(Schedulers.io())
                    .subscribe { value, error ->
                        if (value != null) notificationManager.showNotification(value)
                        else logger.warning(error, "Notification couldn't be created")
                    }
        }
    }
}
