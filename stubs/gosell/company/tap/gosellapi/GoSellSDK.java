// Stand-in for Tap goSell (company.tap:goSellSDK), which no registry serves and whose payment service
// can't be reached here. No payment is ever made: a started session ends cancelled; only a test's own
// call to SDKSession.reportPaymentSucceed can report a payment.
package company.tap.gosellapi;

import android.content.Context;

public final class GoSellSDK {
    private static String secretKey;
    private static String applicationId;

    private GoSellSDK() {
    }

    public static void init(Context context, String secretKey, String applicationId) {
        GoSellSDK.secretKey = secretKey;
        GoSellSDK.applicationId = applicationId;
    }

    public static boolean isInitialized() {
        return secretKey != null;
    }
}
