/*
 * Contract between the payment screen and its presenter; the state keeps the chosen payment system
 * and the order's external id.
 */
package com.galtedor.ui.screens.home.checkout.payment

import com.galtedor.ui.screens.base.MvpPresenter

interface PaymentPresenter : MvpPresenter<PaymentView, PaymentPresenter.PaymentState> {

    interface PaymentState : MvpPresenter.MvpState {
        var paymentSystem: UiPaymentSystem?
        var orderExternalId: String?
    }

    fun onPaymentSystemSelected(paymentSystem: UiPaymentSystem)

    fun canGoBack(): Boolean
}
