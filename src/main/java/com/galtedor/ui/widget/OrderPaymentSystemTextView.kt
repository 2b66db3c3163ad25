/*
 * Shows an order's payment method as a label with a leading icon. setUpPaymentSystem maps the
 * order payment type to its UI payment system and applies that system's name and optional icon.
 * The wrapped theme supplies the base text style.
 */
package com.galtedor.ui.widget

import com.galtedor.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.ui.screens.home.checkout.payment.UiPaymentSystem
import com.xmartlabs.swissknife.core.extensions.dpToPx

class OrderPaymentSystemTextView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    AppCompatTextView(ContextThemeWrapper(context, R.style.Widget_Galtedor_OrderPaymentSystemText), attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        if (isInEditMode) {
            // In the layout preview the view shows the TAP case, so it is never blank there.
            setUpPaymentSystem(OrderPaymentType.TAP)
        }
    }

    private fun OrderPaymentType.toPaymentSystem(): UiPaymentSystem =
        when (this) {
            OrderPaymentType.CASH_ON_DELIVERY -> UiPaymentSystem.CASH
            OrderPaymentType.CREDIT -> UiPaymentSystem.CREDIT
            OrderPaymentType.PAYPAL -> UiPaymentSystem.PAYPAL
            OrderPaymentType.TAP -> UiPaymentSystem.TAP_CREDIT_CARD
        }

    private fun setUpPaymentSystemState(paymentSystemState: UiPaymentSystem) {
        compoundDrawablePadding = drawablePadding
        gravity = Gravity.FILL_VERTICAL
        // A null icon leaves any compound drawables that are already set in place. The icon goes
        // on the start side, so it moves to the right in right-to-left layouts.
        paymentSystemState.paymentIcon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
        setText(paymentSystemState.paymentName)
    }

    fun setUpPaymentSystem(paymentType: OrderPaymentType) {
        val paymentSystem = paymentType.toPaymentSystem()
        setUpPaymentSystemState(paymentSystem)
    }

    companion object {
        /**
         * 24 dp is converted to pixels once and shared by all instances.
         */
        private val drawablePadding = 24.dpToPx
    }
}
