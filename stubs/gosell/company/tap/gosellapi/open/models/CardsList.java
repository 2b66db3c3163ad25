// Stand-in for Tap goSell (company.tap:goSellSDK), which no registry serves and whose payment service
// can't be reached here. No payment is ever made: a started session ends cancelled; only a test's own
// call to SDKSession.reportPaymentSucceed can report a payment.
package company.tap.gosellapi.open.models;

/** The customer's saved cards; none here. */
public class CardsList {
}
