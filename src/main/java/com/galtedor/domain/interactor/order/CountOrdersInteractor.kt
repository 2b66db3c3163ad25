package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor

/** Retrieve the total orders count. */
interface CountOrdersInteractor : SingleInteractor<Int, CountOrdersInteractor.CountOrdersParams> {

    /**
     * Nullable here, but the implementation requires a non-null id.
     */
    class CountOrdersParams(val userId: Long?)

}
