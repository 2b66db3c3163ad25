// Stand-in for Tap goSell (company.tap:goSellSDK), which no registry serves and whose payment service
// can't be reached here. No payment is ever made: a started session ends cancelled; only a test's own
// call to SDKSession.reportPaymentSucceed can report a payment.
package company.tap.gosellapi.open.controllers;

import android.graphics.drawable.Drawable;

/** The look of the payment page; kept, as the page itself cannot open here. */
public class ThemeObject {
    private static final ThemeObject INSTANCE = new ThemeObject();

    /**
     * These fields are only written: this stub has no getters and no page reads them, so no
     * setting reaches any view, whereas goSell's payment page uses them to style its card form,
     * save-card switch and pay button.
     */
    private int cardInputTextColor;
    private int cardInputInvalidTextColor;
    private int cardInputPlaceholderTextColor;
    private int saveCardSwitchOffThumbTint;
    private int saveCardSwitchOnThumbTint;
    private int saveCardSwitchOffTrackTint;
    private int saveCardSwitchOnTrackTint;
    private Drawable scanIconDrawable;
    private int payButtonResourceId;
    private int payButtonDisabledTitleColor;
    private int payButtonEnabledTitleColor;
    private boolean payButtonLoaderVisible;
    private boolean payButtonSecurityIconVisible;

    private ThemeObject() {
    }

    public static ThemeObject getInstance() {
        return INSTANCE;
    }

    public ThemeObject setCardInputTextColor(int color) {
        cardInputTextColor = color;
        return this;
    }

    public ThemeObject setCardInputInvalidTextColor(int color) {
        cardInputInvalidTextColor = color;
        return this;
    }

    public ThemeObject setCardInputPlaceholderTextColor(int color) {
        cardInputPlaceholderTextColor = color;
        return this;
    }

    public ThemeObject setSaveCardSwitchOffThumbTint(int color) {
        saveCardSwitchOffThumbTint = color;
        return this;
    }

    public ThemeObject setSaveCardSwitchOnThumbTint(int color) {
        saveCardSwitchOnThumbTint = color;
        return this;
    }

    public ThemeObject setSaveCardSwitchOffTrackTint(int color) {
        saveCardSwitchOffTrackTint = color;
        return this;
    }

    public ThemeObject setSaveCardSwitchOnTrackTint(int color) {
        saveCardSwitchOnTrackTint = color;
        return this;
    }

    public ThemeObject setScanIconDrawable(Drawable drawable) {
        scanIconDrawable = drawable;
        return this;
    }

    public ThemeObject setPayButtonResourceId(int resourceId) {
        payButtonResourceId = resourceId;
        return this;
    }

    public ThemeObject setPayButtonDisabledTitleColor(int color) {
        payButtonDisabledTitleColor = color;
        return this;
    }

    public ThemeObject setPayButtonEnabledTitleColor(int color) {
        payButtonEnabledTitleColor = color;
        return this;
    }

    public ThemeObject setPayButtonLoaderVisible(boolean visible) {
        payButtonLoaderVisible = visible;
        return this;
    }

    public ThemeObject setPayButtonSecurityIconVisible(boolean visible) {
        payButtonSecurityIconVisible = visible;
        return this;
    }
}
