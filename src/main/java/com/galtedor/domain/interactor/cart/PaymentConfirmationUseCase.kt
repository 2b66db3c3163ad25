/*
 * Contract for confirming payment of the user's pending order and emitting the saved Order. The
 * params carry the external order id that must match the pending order, the payment type, and
 * optional reference, token, voucher and promo codes. They also carry the cart details, whose
 * delivery fee supplies the cash-on-delivery price and VAT.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderDetails
import com.galtedor.domain.model.user.User

interface PaymentConfirmationUseCase : SingleInteractor<Order, PaymentConfirmationUseCase.ConfirmPaymentParams> {

    class ConfirmPaymentParams(
        val user: User,
        val externalOrderId: String,
        val paymentType: OrderPaymentType,
        val failOnError: Boolean,
        val paymentReference: String?,
        val paymentToken: String?,
        val voucherCode: String?,
        val promoCode: String?,
        val cartDetails: OrderDetails,
    )

}
