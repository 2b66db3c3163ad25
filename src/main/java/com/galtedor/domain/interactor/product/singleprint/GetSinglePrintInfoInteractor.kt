/*
 * Declares a one-shot interactor that, given a single print id, yields that print paired with a
 * boolean flag.
 */
package com.galtedor.domain.interactor.product.singleprint

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.singleprints.SinglePrint

interface GetSinglePrintInfoInteractor :
    SingleInteractor<Pair<SinglePrint, Boolean>,
        GetSinglePrintInfoInteractor.SinglePrintInfoParams> {

    class SinglePrintInfoParams(
        val singlePrintId: Long
    )
}
