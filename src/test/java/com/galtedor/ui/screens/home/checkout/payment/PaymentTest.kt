package com.galtedor.ui.screens.home.checkout.payment

import com.galtedor.App
import com.galtedor.AppDriver
import com.galtedor.BackendRunner
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

// Payment: cash on delivery places the order (payment_confirm, update_order_status) and opens its details in
// the thank-you mode; the backend then lists it as a new order, not yet paid; credit the shop gave covers an order and
// places it paid. A card (Tap, as KNET) and PayPal
// (Braintree) go to their payment stand-ins, which end cancelled: the app stays on the payment methods and the
// order stays unpaid.
@RunWith(BackendRunner::class)
class PaymentTest {

    @Test
    fun cashOnDeliveryPlacesTheOrder() {
        val home = AppDriver.reachHome()
        Shop.placeCashOrder(home)
        val order = Shop.serverOrders().single()
        assertEquals("new", order.orderStatus)
        assertNull(order.paidOn)
        // The placed order's total holds the courier's cash-on-delivery fee.
        val placed = Shop.placedOrder(order.orderId)
        assertTrue(placed.cashOnDeliveryPrice.signum() > 0)
        assertEquals(0, (placed.orderItems.single().price + placed.deliveryPrice!! + placed.cashOnDeliveryPrice).compareTo(placed.price))
    }

    // A customer the shop gave credit uses it on the review (and removes it, and uses it again); with the order covered,
    // the confirm places it paid with the credit and opens its details in the thank-you mode; the backend lists it as a new, paid order.
    @Test
    fun creditPaysTheOrder() {
        val home = AppDriver.reachHome()
        val review = Shop.reviewOrder(home) {
            assertTrue(TestServer.backend.giveCredit(App.instance.account.user!!.email!!, BigDecimal(100)))
        }.requireView()
        val use = review.findViewById<View>(R.id.useButton)
        AppDriver.awaitTrue("the credit to use") { use.isShown }
        AppDriver.click(use)
        AppDriver.awaitTrue("the order covered") { Shop.pendingOrder()?.price?.signum() == 0 }
        // Remove takes the credit off: the order is to pay again and Use shows again, which puts it back.
        val remove = review.findViewById<View>(R.id.removeButton)
        AppDriver.awaitTrue("the credit's remove") { remove.isShown }
        AppDriver.click(remove)
        AppDriver.awaitTrue("the order to pay again") { use.isShown && Shop.pendingOrder()?.price?.signum() == 1 }
        AppDriver.click(use)
        AppDriver.awaitTrue("the order covered again") { Shop.pendingOrder()?.price?.signum() == 0 }
        AppDriver.click(review, R.id.action_button)
        val details = AppDriver.awaitFragment<OrderDetailsFragment>(home)
        AppDriver.awaitTrue("the thank-you details") { details.view?.findViewById<View>(R.id.orderDetailsAnimationView)?.isShown == true }
        val order = Shop.serverOrders().single()
        assertEquals("new", order.orderStatus)
        assertNotNull(order.paidOn)
    }

    @Test
    fun cardAndPayPalEndCancelledAndTheOrderStaysUnpaid() {
        val home = AppDriver.reachHome()
        AppDriver.click(Shop.reviewOrder(home).requireView(), R.id.action_button)
        val payment = AppDriver.awaitFragment<PaymentFragment>(home)
        val methods = payment.requireView() as RecyclerView
        for (method in listOf(R.string.payment_tap_credit_card, R.string.payment_paypal_btn_text)) {
            AppDriver.clickRow(methods, home.getString(method))
            repeat(20) { AppDriver.step() }
            assertTrue(payment.isResumed)
            assertFalse((ShadowDialog.getLatestDialog() as? ConfirmationDialog)?.isShowing == true)
            val order = Shop.serverOrders().single()
            assertEquals("draft_payment", order.orderStatus)
            assertNull(order.paidOn)
        }
    }
}
