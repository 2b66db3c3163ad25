package com.galtedor.domain.interactor.product.singleprint

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.singleprints.SinglePrint

interface GetSinglePrintInfoInteractor :
    ObservableInteractor<Pair<SinglePrint, Boolean>,
        GetSinglePrintInfoInteractor.SinglePrintInfoParams> {

    /**
     * Identifies the single print to load and to check against the cart.
     */
    class SinglePrintInfoParams(
        val singlePrintId: Long
    )
}
