package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.Order
import io.reactivex.Observable

/**
 * The pair holds either the saved order or the error from saving.
 */
interface SaveOrderInteractor : SingleInteractor<Pair<Order?, Throwable?>, SaveOrderInteractor.SaveOrderParams> {

    class SaveOrderParams(val orderItemsObservable: Observable<Order>)
}
