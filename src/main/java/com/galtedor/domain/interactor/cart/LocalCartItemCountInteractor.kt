/*
 * Streams the user's cart product count: one value right away on subscription, then a fresh count
 * each time the local repository reports an order change.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LocalCartItemCountInteractor(private val localCartRepository: LocalProductsRepository) : CartItemCountInteractor {

    private fun createCartUpdatedObservable(
        repository: LocalProductsRepository
    ): Observable<Boolean> {
        // The leading just(true) makes the first count emit immediately instead of waiting for the
        // first change notification.
        return Observable.concat(
            Observable.just(true),
            Observable.create(CartUpdateObservable(repository))
        )
    }

    override fun execute(params: CartItemCountInteractor.CartItemCountParams): Observable<Int> {
        return createCartUpdatedObservable(localCartRepository)
            .subscribeOn(Schedulers.io())
            .map {
                // The emitted Boolean is ignored; each tick re-reads the count from the
                // repository.
                localCartRepository.getProductCount(params.userId)
            }
    }
}
