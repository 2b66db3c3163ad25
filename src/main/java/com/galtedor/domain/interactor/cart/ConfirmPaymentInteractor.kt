/*
 * Confirms payment of a user's pending order. It checks the external order id against the locally
 * stored pending order, submits the payment through the order repository, and saves the order back
 * locally with a new status. A failed submission with failOnError false saves the order as
 * PAYMENT_FAILED instead. Otherwise the order becomes NEW with the payment type and, for cash on
 * delivery only, the courier fee and VAT. The whole step reruns under RetryOnIoErrorPredicate, and
 * on success analytics receives the placed order and the user's order count.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.core.log.LogManager
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.analytics.AppEventListener
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class ConfirmPaymentInteractor(
    private val localProductsRepository: LocalProductsRepository,
    private val remoteProductsRepository: OrderRepository,
    private val analytics: AppEventListener
) : PaymentConfirmationUseCase {

    private val logger = LogManager.instance["CartPaidSuccessfullyInteractor"]

    override fun execute(params: PaymentConfirmationUseCase.ConfirmPaymentParams): Single<Order> {
        // Single.just feeds a dummy value so the map body runs on the io scheduler after
        // observeOn; a retry resubscribes and so repeats the lookup, the id check and the remote
        // submission.
        return Single.just(true)
            .observeOn(Schedulers.io())
            .map {
                val order = localProductsRepository.getPendingOrder(params.user.id!!)
                // A missing pending order throws from the !! and an id mismatch throws
                // IllegalArgumentException; either one fails the Single, subject to the retry
                // predicate.
                require(params.externalOrderId == order!!.externalId)
                try {
                    remoteProductsRepository.submitPayment(
                        user = params.user,
                        externalOrderId = params.externalOrderId,
                        paymentType = params.paymentType,
                        failOnError = params.failOnError,
                        paymentReference = params.paymentReference,
                        paymentToken = params.paymentToken,
                        voucherCode = params.voucherCode,
                        promoCode = params.promoCode
                    )

                } catch (t: Throwable) {
                    logger.debug(t, "Payment confirmation error")
                    // With failOnError false, a submission error still ends this attempt
                    // successfully: the order is stored as PAYMENT_FAILED, the error is reported
                    // through onLoginError, and that saved order is emitted.
                    if (!params.failOnError) {
                        val updatedOrder = localProductsRepository.saveOrder(
                            order.copy(
                                status = OrderStatus.PAYMENT_FAILED
                            )
                        )
                        analytics.onLoginError(params.user, order.externalId!!, t)
                        return@map updatedOrder
                    }
                }

                // Only cash on delivery carries the courier's COD fee and VAT
                val (shippingFeeCod, vat) = with(params.cartDetails.deliveryDetails) {
                    if (params.paymentType == OrderPaymentType.CASH_ON_DELIVERY) {
                        shippingFee.priceCod to shippingFee.vat
                    } else {
                        // Any payment type other than cash on delivery stores a zero fee and zero
                        // VAT on the order.
                        BigDecimal.ZERO to 0f
                    }
                }

                // Status NEW, the payment type and its fee and VAT replace the pending values.
                val updatedOrder = order.copy(
                    status = OrderStatus.NEW,
                    paymentType = params.paymentType,
                    vat = vat,
                    cashOnDeliveryPrice = shippingFeeCod
                )

                localProductsRepository.saveOrder(updatedOrder)

            }
            .retry(RetryOnIoErrorPredicate)
            .doOnSuccess { order: Order ->
                OnceEvents.FETCH_AUTOMATIC_DISCOUNTS.clearDone()
                // Runs after every successful emission, including a PAYMENT_FAILED save, so
                // onOrderPlaced gets the emitted order and the count of the user's stored orders
                // read after the save.
                val ordersSize = localProductsRepository.getOrders(params.user.id!!).size
                analytics.onOrderPlaced(params.user, order, ordersSize)
            }

    }
}
