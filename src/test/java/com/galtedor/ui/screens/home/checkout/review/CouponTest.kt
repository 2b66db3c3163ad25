package com.galtedor.ui.screens.home.checkout.review

import android.widget.TextView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.widget.input.TextFieldView
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// J3 coupon code on the review (F6): check_coupon answers an unknown code and an expired one with errors the field
// shows as invalid; a coupon whose minimum the order does not reach is kept without a discount; a valid one takes
// its discount off the order's total.
@RunWith(BackendRunner::class)
class CouponTest {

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
