/*
 * Loads an order by id on the io scheduler and saves it back with NEW status when the earlier
 * payment failed, then emits the order.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Reset a failed order to be purchased again.
 */
internal class ResetFailedOrderInteractorImpl(
    private val productsRepository: LocalProductsRepository
) : ResetFailedOrderInteractor {

    override fun execute(params: ResetFailedOrderInteractor.ResetFailedOrderParams): Single<Order> {
        return Single.just(true)
            .subscribeOn(Schedulers.io())
            .map {
                val order = productsRepository.getOrderById(params.orderId)
                // Orders in any other status, and missing orders, are not saved.
                if (order != null && order.status == OrderStatus.ORDER_ALREADY_PAID_FAILED) {
                    productsRepository.saveOrder(order.copy(status = OrderStatus.NEW))
                }
                order
            }
    }
}
