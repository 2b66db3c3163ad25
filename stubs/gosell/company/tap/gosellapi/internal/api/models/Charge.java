// Stand-in for Tap goSell (company.tap:goSellSDK), which no registry serves and whose payment service
// can't be reached here. No payment is ever made: a started session ends cancelled; only a test's own
// call to SDKSession.reportPaymentSucceed can report a payment.
package company.tap.gosellapi.internal.api.models;

import company.tap.gosellapi.open.models.Customer;

public class Charge {
    private final String id;
    private final Customer customer;

    public Charge(String id, Customer customer) {
        this.id = id;
        this.customer = customer;
    }

    public String getId() {
        return id;
    }

    public Customer getCustomer() {
        return customer;
    }

    @Override
    public String toString() {
        return "Charge{id=" + id + "}";
    }
}
