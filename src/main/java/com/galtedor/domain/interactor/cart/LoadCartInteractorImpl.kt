/*
 * Loads a pending order by id on the IO dispatcher and, when it exists with at least one item,
 * schedules a cart reminder notification before returning it.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCartInteractorImpl(
    private val repository: LocalProductsRepository,
    private val localNotificationSchedulerManager: NotificationScheduler
) : OrderByIdInteractor {

    override suspend fun run(params: OrderByIdInteractor.OrderByIdParams) = withContext(Dispatchers.IO) {
        val order = repository.getPendingOrder(params.orderId)
        // A null order skips scheduling and is returned as null.
        order?.let {
            if (order.orderItems.isNotEmpty()) {
                localNotificationSchedulerManager.scheduleCartReminder()
            }
        }
        return@withContext order
    }
}
