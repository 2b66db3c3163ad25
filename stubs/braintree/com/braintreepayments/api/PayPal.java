// Stand-in for Braintree v3 (com.braintreepayments.api:braintree), whose payment service can't be reached
// here. No payment is ever made: PayPal flows end cancelled; only a test's own call to
// BraintreeFragment.postCallback can report a payment.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    /** The request code PayPal results carry. */
    public static final int PAYPAL_REQUEST_CODE = 13591;

    /**
     * Would open PayPal in the browser. That page cannot be reached, so the flow ends as when the
     * user closes it: the fragment's cancel listeners get PAYPAL_REQUEST_CODE.
     */
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        if (request.getAmount() == null) {
            fragment.postCallback(new IllegalArgumentException("An amount must be specified for the Single Payment flow."));
            return;
        }
        fragment.postCancelCallback(PAYPAL_REQUEST_CODE);
    }
}
