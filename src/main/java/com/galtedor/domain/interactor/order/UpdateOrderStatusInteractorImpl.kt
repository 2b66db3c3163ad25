package com.galtedor.domain.interactor.order

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateOrderStatusInteractorImpl(
    /** Remote repository where the order status is updated */
    private val remoteProductsRepository: OrderRepository,
    /** Local repository holding the user's pending order */
    private val productRepository: LocalProductsRepository
) : UpdateOrderStatusInteractor {

    /**
     * Updates the status of the user's pending order, remotely and locally, when the
     * new status comes after the current one.
     */
    override suspend fun run(params: UpdateOrderStatusInteractor.UpdateOrderStatusParams) {
        // Both repository calls run on the IO dispatcher, so callers may invoke this from the main
        // thread.
        withContext(Dispatchers.IO) {
            val user = params.user
            // With no user, the lookup uses id 0.
            val pendingOrder = productRepository.getPendingOrder(user?.id ?: 0)
            // Equal or earlier statuses are ignored, so a status never moves backwards.
            if (pendingOrder != null && pendingOrder.status.isMinor(params.orderStatus)) {
                // Remote first: if it throws, the local order keeps its old status.
                remoteProductsRepository.updateOrderStatus(
                    params.user?.session ?: "", pendingOrder.internalId.toString(), params.orderStatus
                )
                productRepository.updateOrderStatus(pendingOrder, params.orderStatus)
            }
        }

    }

}
