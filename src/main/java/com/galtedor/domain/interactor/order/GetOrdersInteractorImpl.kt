/*
 * Reads a user's orders from the local repository once, on the io scheduler, passing true as the
 * second argument. A null userId throws inside fromCallable, so the Observable errors.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.model.order.Order
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class GetOrdersInteractorImpl(
    private val localProductsRepository: LocalProductsRepository
) : GetOrdersInteractor {

    override fun execute(params: GetOrdersInteractor.GetOrdersParams): Observable<List<Order>> {
        return Observable.fromCallable { localProductsRepository.getOrders(params.userId!!, true) }
            .subscribeOn(Schedulers.io())
    }
}
