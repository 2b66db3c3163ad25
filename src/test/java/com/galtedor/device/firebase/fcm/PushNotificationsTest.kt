/*
 * Each test delivers a push by calling onMessageReceived on a newly created FcmMessagingService.
 * It then polls the shadow NotificationManager for the notification with that title and checks its
 * channel and the Intent saved in its content PendingIntent. The order test first needs home
 * reached and a cart print whose order already has a server id, because the push names the order
 * by that id while the checks use the local id.
 */
package com.galtedor.device.firebase.fcm

// Push: FcmMessagingService turns each notification type into a notification on its channel whose tap opens its
// own screen with its data; an order-status push finds the order by the server's id, updates its status, and its tap
// opens that order's details.
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.galtedor.App
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.device.notification.NotificationSender
import com.galtedor.device.uploads.CartProducts
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.deeplink.DeepLinkScreen
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * KoinComponent lets get<...>() resolve repositories from the app's Koin container.
 */
@RunWith(BackendRunner::class)
class PushNotificationsTest : KoinComponent {

    @Test
    fun orderStatusPushOpensThatOrder() {
        reachHome()
        val print = CartProducts.photoPrintInCart(1)
        val orders = get<LocalProductsRepository>()
        lateinit var order: Order
        // The cart's order gets the server's id once the project is created there.
        awaitTrue("the cart order's server id") {
            // order is assigned only once externalId is non-null, so the lateinit is set by the
            // time the wait returns.
            orders.getOrderByProduct(print.id!!, ProductType.SINGLE_PRINT)?.takeIf { it.externalId != null }
                ?.also { order = it } != null
        }

        val notification = push(
            "Your order is being prepared",
            "notification_type" to "ORDER_STATUS_CHANGED", "order_id" to order.externalId!!, "status" to "processing",
        )
        assertEquals(NotificationSender.ordersChannel.id, notification.channelId)
        // The status is read back by the local id, although the push carried only the server's id.
        assertEquals(OrderStatus.PROCESSING, orders.getOrderById(order.id!!)!!.status)
        // The deep-link extra must carry the local order id, not the server's.
        assertOpens(notification, DeepLinkScreen.ORDER_DETAILS, order.id)

        // A tap starts home with the notification's intent, which shows that order's details.
        val tapped = Robolectric.buildActivity(HomeActivity::class.java, target(notification)).setup().get()
        val details = awaitFragment<OrderDetailsFragment>(tapped)
        assertEquals(order.id, details.requireArguments().getLong("orderId"))
    }

    // Each push keeps its own target while the others show: they do not share one PendingIntent.
    @Test
    fun eachTypeHasItsChannelAndTarget() {
        // Titles differ across pushes because push() finds its notification by title; a repeated
        // title would match the earlier one.
        val offer = push("Prints at half price", "notification_type" to "MARKETING_OFFER", "deeplink" to "https://app.example/cart")
        val referral = push("A friend used your code", "notification_type" to "REFERRAL_CODE_USED")
        val other = push("News", "notification_type" to "SOMETHING_NEW")

        assertEquals(NotificationSender.offersChannel.id, offer.channelId)
        assertEquals(NotificationSender.generalChannel.id, referral.channelId)
        assertEquals(NotificationSender.generalChannel.id, other.channelId)
        assertOpens(offer, DeepLinkScreen.CART)
        assertOpens(referral, DeepLinkScreen.FREE_ORDERS)
        // An unknown type gets no deep-link extra, so the default -1 comes back.
        assertEquals(-1, target(other).getIntExtra(DEEPLINK_EXTRA_KEY, -1))
    }

    private fun push(title: String, vararg data: Pair<String, String>): Notification {
        Robolectric.buildService(FcmMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("title" to title, "body" to "$title.", *data)))
        val manager = shadowOf(App.instance.getSystemService(NotificationManager::class.java))
        lateinit var shown: Notification
        awaitTrue("the notification \"$title\"") {
            manager.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }
                ?.also { shown = it } != null
        }
        return shown
    }

    // The extras HomeActivity's deep-link handling reads (DeepLinkNavigatorImpl).
    private val DEEPLINK_EXTRA_KEY = "DEEPLINK_EXTRA_KEY"
    private val MAIN_DATA_ID_EXTRA_KEY = "MAIN_DATA_ID_EXTRA_KEY"

    /**
     * savedIntent is the Intent the PendingIntent was created with, as Robolectric records it.
     */
    private fun target(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /**
     * With no id the data-id check is skipped; with an id, a missing extra reads as -1 and fails.
     */
    private fun assertOpens(notification: Notification, screen: DeepLinkScreen, id: Long? = null) {
        val intent = target(notification)
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        // The extra is compared with the enum's ordinal, the form the sender is expected to put
        // there.
        assertEquals(screen.ordinal, intent.getIntExtra(DEEPLINK_EXTRA_KEY, -1))
        if (id != null) assertEquals(id, intent.getLongExtra(MAIN_DATA_ID_EXTRA_KEY, -1))
    }
}
