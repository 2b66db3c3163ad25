package com.galtedor.domain.interactor.order

import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderData
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galtedor.core.log.LogManager

class ConfirmOrderFromPushInteractorImpl(
    private val galtedorRepository: LocalProductsRepository,
    private val orderService: OrderRepository
): ConfirmOrderFromPushInteractor {

    private val logger = LogManager.instance.get("ConfirmOrderFromPushInteractorImpl")

    override suspend fun run(params: ConfirmOrderFromPushInteractor.ConfirmOrderParams) {
        return withContext(Dispatchers.IO) {
            // The repository lock makes the lookup, draft check and update one step relative to
            // other holders of the same lock.
            synchronized(orderService.createOrder()) {
                val order = galtedorRepository.getOrderByExternalId(params.orderId)
                if (order == null) {
                    logger.error("Order not found. OrderId: ${params.orderId}")
                    return@withContext
                }
                if (order.status.isDraft()) {
                    // A failed fetch becomes null rather than throwing, and applyOrderData still
                    // runs with that null.
                    val orderData = runCatching {
                        orderService.getOrder(params.token, params.orderId.toString())
                    }.getOrNull()
                    galtedorRepository.applyOrderData(order, orderData)
                }
            }
        }
    }
}

/**
 * Takes the status and paid time the server reports; without server data the order is kept as it
 * is.
 */
private fun LocalProductsRepository.applyOrderData(order: Order, orderData: OrderData?) {
    if (orderData == null) return
    saveOrder(
        order.copy(
            status = orderData.orderStatus.toOrderStatus(),
            purchasedDate = orderData.paidOn?.time ?: order.purchasedDate
        )
    )
}
