package com.galtedor.ui.screens.home.checkout.review

import android.widget.TextView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.widget.input.TextFieldView
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// Review order: the address step's confirm opens the review, which prices the order (items, shipping, VAT) and
// shows its items, its address and the total on its confirm button;
// coupon codes through its coupon field.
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

    // Coupon code: check_coupon answers an unknown code and an expired one with errors the field shows as
    // invalid; a coupon whose minimum the order does not reach is kept without a discount; a valid one takes its
    // discount off the order's total.
    @Test
    fun invalidBelowMinimumExpiredAndValidCoupons() {
        val home = AppDriver.reachHome()
        val review = Shop.reviewOrder(home).requireView()
        val field = review.findViewById<DiscountCodeTextInputFieldView>(R.id.discount_code)
        // With no automatic discount on the order, the review offers the coupon field.
        awaitTrue("the coupon field") { field.isShown }
        val label = field.findViewById<TextView>(R.id.labelTextView)
        val input = field.findViewById<TextFieldView>(R.id.textFieldView)

        fun apply(code: String, expected: State) {
            // A tap on a refused code's label clears it, as a user starts again.
            if (field.state != State.NONE) click(label)
            input.textInputEditText.setText(code)
            click(field, R.id.button)
            awaitTrue("$code: $expected") { field.state == expected }
        }

        apply("NOSUCHCODE", State.INVALID_CODE)
        assertEquals(home.getString(R.string.invalid_coupon_code), label.text.toString())
        // New words typed over a refused code clear its refusal.
        input.textInputEditText.setText("SAVE")
        assertEquals(State.NONE, field.state)

        apply("SAVE5", State.MINIMUM_NOT_REACHED)
        assertEquals(home.getString(R.string.minimum_not_reached_to_use_coupon), input.error.toString())

        apply("SUMMER2020", State.INVALID_CODE)

        val before = Shop.pendingOrder()!!.price!!
        click(label)
        input.textInputEditText.setText("WELCOME10")
        click(field, R.id.button)
        awaitTrue("the applied coupon") { field.state == State.CODE_APPLIED || field.state == State.VALID_CODE }
        awaitTrue("the discounted order") { Shop.pendingOrder()!!.discountPrice?.signum() == 1 }
        val order = Shop.pendingOrder()!!
        assertEquals("WELCOME10", order.couponCode)
        assertEquals(0, before.subtract(order.discountPrice).compareTo(order.price))
        assertTrue(AppDriver.texts(review).any { it.startsWith("Confirm and pay") && it.contains(order.price!!.toPlainString()) })
    }
}
