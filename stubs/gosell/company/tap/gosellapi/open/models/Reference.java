// Stand-in for Tap goSell (company.tap:goSellSDK), which no registry serves and whose payment service
// can't be reached here. No payment is ever made: a started session ends cancelled; only a test's own
// call to SDKSession.reportPaymentSucceed can report a payment.
package company.tap.gosellapi.open.models;

public class Reference {
    private final String acquirer;
    private final String gateway;
    private final String payment;
    private final String track;
    private final String transaction;
    private final String order;

    public Reference(String acquirer, String gateway, String payment, String track, String transaction, String order) {
        this.acquirer = acquirer;
        this.gateway = gateway;
        this.payment = payment;
        this.track = track;
        this.transaction = transaction;
        this.order = order;
    }
}
