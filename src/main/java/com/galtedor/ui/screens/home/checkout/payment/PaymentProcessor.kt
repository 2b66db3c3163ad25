/*
 * Abstracts the two payment back ends. createPayPalRequest builds a PayPal request together with a
 * Braintree listener for the given PaymentCallback, and startTapCharge returns an SDKSession for a
 * Charge callback; the other methods cover errors, descriptions and cleanup.
 */
package com.galtedor.ui.screens.home.checkout.payment

import com.galtedor.domain.model.order.Order
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.open.controllers.SDKSession

interface PaymentProcessor {
    fun createPayPalRequest(order: Order, callback: PaymentCallback<PaymentMethodNonce>): Pair<PayPalRequest, com.braintreepayments.api.interfaces.BraintreeListener>
    fun startTapCharge(order: Order, callback: PaymentCallback<Charge>): SDKSession
    fun onPaymentError()
    fun release()
    fun getChargeDescription(order: Order): String
    fun reset()
}
