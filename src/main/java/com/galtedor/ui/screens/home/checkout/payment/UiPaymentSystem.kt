/*
 * Payment options shown in the list, each with a label string and an optional icon; CREDIT has no
 * icon, so its paymentIcon is null. PaymentStateFactory saves these constant names, so renaming
 * one breaks restoring it.
 */
package com.galtedor.ui.screens.home.checkout.payment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.R

enum class UiPaymentSystem(
    @StringRes val paymentName: Int,
    @DrawableRes val paymentIcon: Int? = null
) {
    TAP_CREDIT_CARD(R.string.payment_tap_credit_card, R.drawable.ic_credit_card),
    PAYPAL(R.string.payment_paypal_btn_text, R.drawable.ic_paypal),
    TAP_KNET(R.string.payment_tap_knet, R.drawable.ic_knet),
    CASH(R.string.payment_cash, R.drawable.ic_cash),
    CREDIT(R.string.empty_string)
}
