/*
 * Counts the user's unsynced orders in the local repository on the io scheduler. A null userId
 * makes the !! throw inside fromCallable, so the Observable emits an error.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class CountOrdersInteractorImpl(
    private val localProductsRepository: LocalProductsRepository
) : CountOrdersInteractor {

    override fun execute(params: CountOrdersInteractor.CountOrdersParams): Observable<Int> {
        return Observable.fromCallable { localProductsRepository.getUnsyncedOrderCount(params.userId!!) }
            .subscribeOn(Schedulers.io())
    }
}
