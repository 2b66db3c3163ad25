/*
 * Creates, saves and restores the payment screen state through a Bundle. The chosen payment system
 * is stored by its enum constant name and the order external id as a string, and null fields are
 * simply not written.
 */
package com.galtedor.ui.screens.home.checkout.payment

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

class PaymentStateFactory : ViewStateStorage<PaymentPresenter.PaymentState> {

    override fun getInitialState(): PaymentPresenter.PaymentState {
        return PaymentStateImpl()
    }

    override fun restoreState(bundle: Bundle?): PaymentPresenter.PaymentState? {
        // A null bundle yields null here, not an initial state.
        bundle ?: return null
        return PaymentStateImpl().apply {
            paymentSystem = if (bundle.containsKey(KEY_PAYMENT_SYSTEM_NAME)) {
                // valueOf throws IllegalArgumentException if a saved name no longer matches any
                // constant, for example after an enum entry is renamed.
                UiPaymentSystem.valueOf(bundle.getString(KEY_PAYMENT_SYSTEM_NAME)!!)
            } else {
                null
            }
            orderExternalId = if (bundle.containsKey(KEY_ORDER_EXTERNAL_ID)) {
                bundle.getString(KEY_ORDER_EXTERNAL_ID)
            } else {
                null
            }
        }
    }

    override fun saveState(state: PaymentPresenter.PaymentState, bundle: Bundle) {
        state.paymentSystem?.name?.let { bundle.putString(KEY_PAYMENT_SYSTEM_NAME, it) }
        state.orderExternalId?.let { bundle.putString(KEY_ORDER_EXTERNAL_ID, it) }
    }

    class PaymentStateImpl : PaymentPresenter.PaymentState {
        override var paymentSystem: UiPaymentSystem? = null
        override var orderExternalId: String? = null
    }

    private companion object {
        const val KEY_PAYMENT_SYSTEM_NAME = "selectedPaymentSystem"
        const val KEY_ORDER_EXTERNAL_ID = "orderExternalId"
    }
}
