/*
 * Completes a cart after payment. On the IO dispatcher and under the order repository's mutex, run
 * confirms the payment through retry(3) and then logs the paid order to analytics. Confirmation
 * checks the cart's external id and uploads the payment. It then saves the cart as NEW with
 * cash-on-delivery fee fields, or as PAYMENT_FAILED when the upload fails and retry is not
 * allowed. A failure that escapes is rethrown by getOrThrow, and withLock releases the mutex as it
 * propagates.
 */
package com.galtedor.domain.interactor.cart

import analytics.Analytics
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.device.extensions.retry
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.repository.galtedor.GiftCardUploader
import com.galtedor.domain.repository.galtedor.OrderRepository
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.galtedor.core.log.LogManager

class CartPaidSuccessfullyInteractorImpl(
    private val orderRepository: OrderRepository,
    private val giftCardUploader: GiftCardUploader,
    private val analytics: Analytics,
) : CartPaidSuccessfullyInteractor {

    companion object

    private val logger = LogManager.instance.get("CartPaidSuccessfullyInteractor")

    override suspend fun run(params: CartPaidSuccessfullyInteractor.Params): Order =
        withContext(Dispatchers.IO) {
            // Holding the shared mutex stops other holders of that lock from changing the order
            // between reading the cart and saving it.
            orderRepository.mutex.withLock {
                runCatching {
                    // Each attempt starts over from getCartOrder, so it works on the stored cart
                    // as it is at that moment.
                    retry(3) {
                        confirmPayment(params)
                    }
                }.onSuccess {
                    OnceEvents.FETCH_AUTOMATIC_DISCOUNTS.clearDone()
                    // The item count is read after the save. This also runs for an order saved as
                    // PAYMENT_FAILED, because that path returns normally rather than throwing.
                    val itemsCount = orderRepository
                        .getOrderItems(params.user.id).size
                    analytics.logPaidOrder(params.user, it, itemsCount)
                }.getOrThrow()
            }
        }

    private fun confirmPayment(params: CartPaidSuccessfullyInteractor.Params): Order {
        val cartOrder = orderRepository.getCartOrder(params.user.id)

        // require throws IllegalArgumentException when the paid external id differs from the
        // current cart's, so nothing is uploaded or saved.
        require(params.externalId == cartOrder.externalId)

        try {
            giftCardUploader.uploadPayment(
                user = params.user,
                externalId = params.externalId,
                type = params.paymentType,
                allowRetry = params.canRetry,
                cardPaymentDetails = params.cardDetails,
                params.paymentToken,
                params.billingDetails,
                params.billingAddress,
            )
        } catch (error: Throwable) {
            logger.error(error, "Payment confirmation error")
            // Handle status if we dont retry and a payment error happens.
            if (!params.canRetry) {
                // The copy keeps the cart's other fields, and the saved result is returned so run
                // still logs it.
                val newOrder = cartOrder.copy(
                    status = OrderStatus.PAYMENT_FAILED,
                    updatedAt = System.currentTimeMillis()
                )
                val savedOrder = orderRepository.saveOrder(newOrder)
                analytics.logPaymentFailed(params.user, cartOrder.externalId, error)
                return savedOrder
            }

        }
        val deliveryDetails = params.order.deliveryDetails
        // Only CASH_ON_DELIVERY takes the shipping fee's priceCod and vat; any other type stores
        // BigDecimal.ZERO and 0f.
        val (codPrice, codVat) =
            if (params.paymentType == OrderPaymentType.CASH_ON_DELIVERY) deliveryDetails.shippingFee.priceCod to deliveryDetails.shippingFee.vat else BigDecimal.ZERO to 0f

        val newOrder = cartOrder.copy(
            status = OrderStatus.NEW,
            updatedAt = System.currentTimeMillis(),
            codVat = codVat,
            codPrice = codPrice,
        )
        // Returns what saveOrder gives back, not the local copy.
        return orderRepository.saveOrder(newOrder)
    }


}
