// Stand-in for Braintree v3 (com.braintreepayments.api:braintree), whose payment service can't be reached
// here. No payment is ever made: PayPal flows end cancelled; only a test's own call to
// BraintreeFragment.postCallback can report a payment.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
