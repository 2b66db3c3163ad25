// Stand-in for Braintree v3 (com.braintreepayments.api:braintree), whose payment service can't be reached
// here. No payment is ever made: PayPal flows end cancelled; only a test's own call to
// BraintreeFragment.postCallback can report a payment.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import java.util.ArrayList;
import java.util.List;

/** Holds the listeners of one payment flow and delivers its outcome to them on the main thread. */
public class BraintreeFragment {
    private final AppCompatActivity activity;
    private final String authorization;
    private final List<BraintreeListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BraintreeFragment(AppCompatActivity activity, String authorization) {
        this.activity = activity;
        this.authorization = authorization;
    }

    /** A client token or tokenization key is required; a blank one is refused. */
    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization)
            throws InvalidArgumentException {
        if (activity == null) throw new InvalidArgumentException("Activity is null");
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment(activity, authorization);
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public <T extends BraintreeListener> void removeListener(T listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Reports a created nonce: only a test calls this here, as no payment service answers. */
    public void postCallback(PaymentMethodNonce nonce) {
        handler.post(() -> {
            for (BraintreeListener listener : copy()) {
                if (listener instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
                }
            }
        });
    }

    public void postCancelCallback(int requestCode) {
        handler.post(() -> {
            for (BraintreeListener listener : copy()) {
                if (listener instanceof BraintreeCancelListener) ((BraintreeCancelListener) listener).onCancel(requestCode);
            }
        });
    }

    public void postCallback(Exception error) {
        handler.post(() -> {
            for (BraintreeListener listener : copy()) {
                if (listener instanceof BraintreeErrorListener) ((BraintreeErrorListener) listener).onError(error);
            }
        });
    }

    private List<BraintreeListener> copy() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
