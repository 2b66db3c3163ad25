/*
 * Calls the payment presenter makes on its screen: list and price display, the failure dialog, the
 * loading toggle, and the hand-off to PayPal or the Tap SDK.
 */
package com.galtedor.ui.screens.home.checkout.payment

import com.galtedor.ui.screens.base.BaseView
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.models.PayPalRequest
import company.tap.gosellapi.open.controllers.SDKSession
import java.math.BigDecimal

interface PaymentView : BaseView {
    fun showPaymentSystems(paymentSystems: List<UiPaymentSystem>)
    fun showPaymentFailedError()
    fun showPrices(codPrice: BigDecimal, vatValue: Float, vatPrice: BigDecimal)
    /**
     * A Braintree setup failure escapes as InvalidArgumentException, so callers must catch it.
     */
    @Throws(InvalidArgumentException::class)
    fun launchPayPal(request: PayPalRequest, paymentToken: String, listener: com.braintreepayments.api.interfaces.BraintreeListener)
    fun startSdk(sdkSession: SDKSession)
    fun showLoading(show: Boolean)
}
