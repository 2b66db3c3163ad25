/*
 * Adapts the Braintree and goSell SDK listener interfaces to the app's PaymentCallback, so
 * checkout code sees one start, success, error and cancel contract whichever provider runs. The
 * public factory methods only delegate to private builders, which return anonymous listener
 * objects wrapping the given callback. Braintree nonce, error and cancel events map one to one. On
 * the Tap side only session start, payment success or failure, SDK errors, cancellation and start
 * failure are forwarded, with failures turned into IllegalStateException.
 */
package com.galtedor.ui.screens.home.checkout.payment

import com.braintreepayments.api.models.PaymentMethodNonce
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Authorize
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.internal.api.models.Token
import company.tap.gosellapi.open.delegate.SessionDelegate
import company.tap.gosellapi.open.models.CardsList

object PaymentCallbacks {
    /**
     * The returned object implements the nonce, error and cancel listener interfaces, so the one
     * listener can be registered for all three event types.
     */
    fun createBraintreeCallback(callback: PaymentCallback<PaymentMethodNonce>): com.braintreepayments.api.interfaces.BraintreeListener =
        createBraintreeListener(callback)

    fun createTapSessionDelegate(callback: PaymentCallback<Charge>) = createTapDelegate(callback)

    // forwards the Braintree error, nonce and cancel events to the callback
    private fun createBraintreeListener(callback: PaymentCallback<PaymentMethodNonce>) =
        object : com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener, com.braintreepayments.api.interfaces.BraintreeErrorListener, com.braintreepayments.api.interfaces.BraintreeCancelListener {
            override fun onError(exception: java.lang.Exception?) {
                callback.onError(exception)
            }

            override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
                callback.onSuccess(paymentMethodNonce)
            }

            override fun onCancel(requestCode: Int) {
                callback.onCancel()
            }
        }

    private fun createTapDelegate(callback: PaymentCallback<Charge>) = object : SessionDelegate {
        // The authorization, card-saving, tokenization, card-list, validation and session-starting
        // callbacks are left empty, so those events never reach the callback.
        override fun authorizationFailed(authorize: Authorize?) {}

        override fun authorizationSucceed(authorize: Authorize) {}

        override fun backendUnknownError(s: String?) {}

        override fun cardSaved(charge: Charge) {}

        override fun cardSavingFailed(charge: Charge) {}

        override fun cardTokenizedSuccessfully(token: Token) {}

        override fun invalidCardDetails() {}

        override fun invalidCustomerID() {}

        override fun invalidTransactionMode() {}

        override fun savedCardsList(cardsList: CardsList) {}

        override fun sessionIsStarting() {}

        override fun paymentSucceed(charge: Charge) {
            callback.onSuccess(charge)
        }

        override fun paymentFailed(charge: Charge?) {
            // The charge appears only in the message text; the callback gets no cause for a failed
            // payment.
            callback.onError(IllegalStateException("Payment Failed, charge= $charge"))
        }

        override fun sdkError(goSellError: GoSellError?) {
            // With a null goSellError the message reads "Errornull: null" and there is no cause;
            // otherwise the SDK's throwable becomes the exception's cause.
            callback.onError(IllegalStateException("Error${goSellError?.errorCode}: ${goSellError?.errorMessage}",
                goSellError?.throwable))
        }

        override fun sessionCancelled() {
            callback.onCancel()
        }

        override fun sessionFailedToStart() {
            callback.onError(IllegalStateException("Payment Failed to start"))
        }

        override fun sessionHasStarted() {
            callback.onStart()
        }

        override fun userEnabledSaveCardOption(enabled: Boolean) {}
    }
}
