/*
 * Declares an operation that takes a stream of orders and emits a nullable order paired with a
 * nullable error.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.order.Order
import io.reactivex.Observable

interface SaveOrderInteractor : ObservableInteractor<Pair<Order?, Throwable?>, SaveOrderInteractor.SaveOrderParams> {

    class SaveOrderParams(val orderItemsObservable: Observable<Order>)
}
