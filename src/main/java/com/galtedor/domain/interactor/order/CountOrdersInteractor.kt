/*
 * Declares the order count use case as an Observable of Int keyed by an optional user id.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.ObservableInteractor

/** Retrieve the total orders count. */
interface CountOrdersInteractor : ObservableInteractor<Int, CountOrdersInteractor.CountOrdersParams> {

    class CountOrdersParams(val userId: Long?)

}
