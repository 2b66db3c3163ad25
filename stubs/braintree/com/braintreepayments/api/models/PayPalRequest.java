// Stand-in for Braintree v3 (com.braintreepayments.api:braintree), whose payment service can't be reached
// here. No payment is ever made: PayPal flows end cancelled; only a test's own call to
// BraintreeFragment.postCallback can report a payment.
package com.braintreepayments.api.models;

public class PayPalRequest {
    public static final String INTENT_AUTHORIZE = "authorize";
    public static final String INTENT_SALE = "sale";

    private final String amount;
    private String currencyCode;
    private String intent = INTENT_AUTHORIZE;
    private String displayName;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest intent(String intent) {
        this.intent = intent;
        return this;
    }

    public PayPalRequest displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public String getAmount() {
        return amount;
    }
}
