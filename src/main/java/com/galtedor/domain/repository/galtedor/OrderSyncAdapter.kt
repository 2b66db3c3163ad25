package com.galtedor.domain.repository.galtedor

/**
 * Forwards each callback to one local repository call with unchanged arguments. It does not switch
 * dispatcher, so the work runs in the caller's coroutine context.
 */
class OrderSyncAdapter(
    private val localProductsRepository: LocalProductsRepository
) : OrderRepository.OrderUpdateListener, OrderRepository.OrderProgressListener {

    suspend fun syncOrderTracking(orderId: Long, shippedOrderId: Long, trackingNumber: String) {
        localProductsRepository.updateOrderTrackingNumber(orderId, shippedOrderId, trackingNumber)
    }

    suspend fun syncOrderNote(orderId: Long, orderNote: String) {
        localProductsRepository.updateOrderNote(orderId, orderNote)
    }

    suspend fun syncOrderPayment(orderId: Long, paymentStatus: String) {
        localProductsRepository.updateOrderProduct(orderId, paymentStatus)
    }

    suspend fun syncOrderStatus(orderId: Long, orderStatus: String) {
        localProductsRepository.updateUploadPhase(orderId, orderStatus)
    }

    /**
     * Delegates to markOrderShipped with both ids.
     */
    override suspend fun onProgress(orderId: Long, shippedOrderId: Long) {
        localProductsRepository.markOrderShipped(orderId, shippedOrderId)
    }

    /**
     * Delegates to cancelOrder, passing progress as given.
     */
    override suspend fun onUploadProgress(orderId: Long, progress: Long) {
        localProductsRepository.cancelOrder(orderId, progress)
    }
}
