// Stand-in for Tap goSell (company.tap:goSellSDK), which no registry serves and whose payment service
// can't be reached here. No payment is ever made: a started session ends cancelled; only a test's own
// call to SDKSession.reportPaymentSucceed can report a payment.
package company.tap.gosellapi.open.controllers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import company.tap.gosellapi.GoSellSDK;
import company.tap.gosellapi.internal.api.callbacks.GoSellError;
import company.tap.gosellapi.internal.api.models.Charge;
import company.tap.gosellapi.open.delegate.SessionDelegate;
import company.tap.gosellapi.open.enums.TransactionMode;
import company.tap.gosellapi.open.models.Customer;
import company.tap.gosellapi.open.models.Reference;
import company.tap.gosellapi.open.models.TapCurrency;
import java.math.BigDecimal;

/**
 * One payment: its data, then start(). The payment page cannot be reached, so a started session
 * reports sessionIsStarting, sessionHasStarted and then sessionCancelled, as when the user closes it.
 */
public class SDKSession {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionDelegate delegate;
    private boolean dataSourceReady;
    private TapCurrency currency;
    private BigDecimal amount;
    private Reference reference;
    private TransactionMode transactionMode = TransactionMode.PURCHASE;
    private Customer customer;
    private String description;
    private boolean requires3DSecure;
    private boolean userAllowedToSaveCard;

    public void addSessionDelegate(SessionDelegate delegate) {
        this.delegate = delegate;
    }

    public void instantiatePaymentDataSource() {
        dataSourceReady = true;
    }

    public void setTransactionCurrency(TapCurrency currency) {
        this.currency = currency;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPaymentReference(Reference reference) {
        this.reference = reference;
    }

    public void setTransactionMode(TransactionMode transactionMode) {
        this.transactionMode = transactionMode;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setPaymentDescription(String description) {
        this.description = description;
    }

    public void isRequires3DSecure(boolean requires3DSecure) {
        this.requires3DSecure = requires3DSecure;
    }

    public void isUserAllowedToSaveCard(boolean allowed) {
        this.userAllowedToSaveCard = allowed;
    }

    public void start(Activity activity) {
        final SessionDelegate delegate = this.delegate;
        if (delegate == null) return;
        if (!GoSellSDK.isInitialized() || !dataSourceReady || activity == null) {
            handler.post(delegate::sessionFailedToStart);
            return;
        }
        if (amount == null || currency == null) {
            handler.post(() -> delegate.sdkError(new GoSellError(400, "Amount and currency are required", null)));
            return;
        }
        handler.post(() -> {
            delegate.sessionIsStarting();
            delegate.sessionHasStarted();
            delegate.sessionCancelled();
        });
    }

    /** Reports [charge] as paid. Only a test calls this here: no payment service answers. */
    public void reportPaymentSucceed(Charge charge) {
        final SessionDelegate delegate = this.delegate;
        if (delegate != null) handler.post(() -> delegate.paymentSucceed(charge));
    }
}
