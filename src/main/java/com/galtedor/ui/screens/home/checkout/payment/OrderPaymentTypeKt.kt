/*
 * Maps each checkout payment choice to the order payment type sent with the order; both Tap
 * choices (KNET and credit card) map to TAP.
 */
package com.galtedor.ui.screens.home.checkout.payment

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType

fun UiPaymentSystem.toOrderPaymentType() = when (this) {
    UiPaymentSystem.CASH -> OrderPaymentType.CASH_ON_DELIVERY
    UiPaymentSystem.TAP_KNET -> OrderPaymentType.TAP
    UiPaymentSystem.TAP_CREDIT_CARD -> OrderPaymentType.TAP
    UiPaymentSystem.PAYPAL -> OrderPaymentType.PAYPAL
    UiPaymentSystem.CREDIT -> OrderPaymentType.CREDIT
}
