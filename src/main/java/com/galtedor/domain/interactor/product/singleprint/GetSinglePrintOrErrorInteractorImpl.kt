/*
 * Saves each single print from the given stream on an io thread and emits either the saved value
 * or the caught error as a pair, so a failed save does not end the stream.
 */
package com.galtedor.domain.interactor.product.singleprint

import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintOrErrorInteractor.SinglePrintStreamParams
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetSinglePrintOrErrorInteractorImpl(
    private val productRepository: LocalProductsRepository
) : GetSinglePrintOrErrorInteractor {

    override fun execute(params: SinglePrintStreamParams): Observable<Pair<SinglePrint?, Throwable?>> {
        return params.singlePrintObservable
            .subscribeOn(Schedulers.io())
            .flatMap { singlePrint ->
                Observable.just(singlePrint)
                    .observeOn(Schedulers.io())
                    .map {
                        // Only save failures are caught here, and an error from the incoming
                        // stream still ends the output. Each save runs on its own io worker, so
                        // flatMap may emit results out of input order.
                        try {
                            val saved = productRepository.saveSinglePrint(singlePrint)
                            Pair(saved, null)
                        } catch (throwable: Throwable) {
                            Pair(null, throwable)
                        }
                    }
            }
    }
}
