/*
 * Saves each order from the supplied stream to the local repository, subscribing on the io
 * scheduler, and turns every save into a result pair.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.galtedor.domain.model.order.Order

class SaveOrderUseCase(
    private val productRepository: LocalProductsRepository
) : SaveOrderInteractor {

    override fun execute(params: SaveOrderInteractor.SaveOrderParams): Observable<Pair<Order?, Throwable?>> {
        return params.orderItemsObservable
            .subscribeOn(
                Schedulers.io()
            ).map { order ->
                try {
                    val savedOrder =
                        productRepository.saveOrder(order)
                    return@map savedOrder to null
                } catch (e: Throwable) {
                    return@map null to e
                }
            }
    }
}
