/*
 * Payment methods offered for an order, each mapped to the OrderPaymentType used by the REST order
 * model.
 */
package com.galtedor.domain.model.payment

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType

enum class PaymentSystem {
    VISA, MASTERCARD, PAYPAL, KNET, CASH, CREDIT;

    /**
     * VISA, MASTERCARD and KNET all map to TAP; the exhaustive when makes any new entry pick a
     * mapping before it compiles.
     */
    fun toOrderPaymentType(): OrderPaymentType {
        return when (this) {
            VISA -> OrderPaymentType.TAP
            MASTERCARD -> OrderPaymentType.TAP
            PAYPAL -> OrderPaymentType.PAYPAL
            KNET -> OrderPaymentType.TAP
            CASH -> OrderPaymentType.CASH_ON_DELIVERY
            CREDIT -> OrderPaymentType.CREDIT
        }
    }
}
