/*
 * Declares an operation that takes one order item in its params and yields an order item paired
 * with a nullable Throwable.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.OrderItem

interface AddOrderItemInteractor : SingleInteractor<Pair<OrderItem, Throwable?>, AddOrderItemInteractor.AddOrderItemParams> {

    class AddOrderItemParams(val orderItem: OrderItem)
}
