package com.galtedor.domain.interactor.order

import com.galtedor.domain.repository.galtedor.GiftCardUploader
import com.galtedor.domain.repository.galtedor.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.galtedor.core.log.LogManager

class ConfirmOrderFromPushInteractorImpl(
    private val galtedorRepository: OrderRepository,
    private val orderService: GiftCardUploader
): ConfirmOrderFromPushInteractor {

    private val logger = LogManager.instance.get("ConfirmOrderFromPushInteractorImpl")

    override suspend fun run(params: ConfirmOrderFromPushInteractor.ConfirmOrderParams) {
        return withContext(Dispatchers.IO) {
            // The repository mutex makes the lookup, draft check and update one step relative to
            // other holders of the same lock.
            galtedorRepository.getMutex().withLock {
                val order = galtedorRepository.findOrderById(params.orderId)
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
