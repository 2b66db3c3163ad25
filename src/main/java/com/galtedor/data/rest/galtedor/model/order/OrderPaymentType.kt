/*
 * Payment methods, each carrying a fixed serviceKey string as its constructor value.
 */
package com.galtedor.data.rest.galtedor.model.order

/**Order payment type*/
enum class OrderPaymentType(val serviceKey: String) {
    PAYPAL("paypal"),
    TAP("gotapnow"),
    CASH_ON_DELIVERY("cod"),
    CREDIT("credit")
}
