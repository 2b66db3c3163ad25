package com.galtedor.ui.screens.home.checkout.review

import com.galtedor.AppDriver
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.home.cart.Shop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// F6 review order: the address step's confirm opens the review, which prices the order (items, shipping, VAT) and
// shows its items, its address and the total on its confirm button.
@RunWith(BackendRunner::class)
class ReviewOrderTest {

    @Test
    fun confirmedAddressOpensTheReviewWithItsTotals() {
        val home = AppDriver.reachHome()
        val review = Shop.reviewOrder(home).requireView()
        lateinit var confirm: String
        AppDriver.awaitTrue("the priced order") {
            val order = Shop.pendingOrder()!!
            confirm = home.getString(R.string.checkout_confirm_and_pay, PriceFormatter.formatPrice(order.price!!, "KWD"))
            AppDriver.texts(review).contains(confirm)
        }
        val order = Shop.pendingOrder()!!
        // Kuwait's VAT is 0%: the total is the items and the shipping.
        assertEquals(0, (order.orderItems.single().price + order.deliveryPrice!!).compareTo(order.price))
        assertTrue(order.deliveryPrice!!.signum() > 0)
        val texts = AppDriver.texts(review).joinToString(" | ")
        assertTrue(texts, listOf("Beach days", "Salmiya", "VAT (0%)").all { texts.contains(it) })
    }
}
