// Stand-in for Braintree v3 (com.braintreepayments.api:braintree), whose payment service can't be reached
// here. No payment is ever made: PayPal flows end cancelled; only a test's own call to
// BraintreeFragment.postCallback can report a payment.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;
    private final String description;

    public PaymentMethodNonce(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    public String getNonce() {
        return nonce;
    }
}
