/*
 * Declares an interactor that takes a stream of single prints and yields, for each item, a pair
 * holding either a single print or a throwable.
 */
package com.galtedor.domain.interactor.product.singleprint

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.singleprints.SinglePrint
import io.reactivex.Observable

interface GetSinglePrintOrErrorInteractor :
    ObservableInteractor<Pair<SinglePrint?, Throwable?>,
        GetSinglePrintOrErrorInteractor.SinglePrintStreamParams> {

    class SinglePrintStreamParams(
        val singlePrintObservable: Observable<SinglePrint>
    )
}
