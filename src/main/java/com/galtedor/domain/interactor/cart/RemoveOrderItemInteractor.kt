package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.OrderItem

/**
 * Removes an item from the cart; the result is (removed item, error) and the Single itself does not
 * fail.
 */
interface RemoveOrderItemInteractor :
    SingleInteractor<Pair<OrderItem?, Throwable?>, RemoveOrderItemInteractor.RemoveOrderItemParams> {

    class RemoveOrderItemParams(val orderItem: OrderItem)
}
