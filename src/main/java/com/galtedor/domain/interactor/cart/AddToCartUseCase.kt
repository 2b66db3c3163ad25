/*
 * Contract for adding a prepared order item and its title to the cart, emitting an item-or-error
 * pair.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.OrderItem

interface AddToCartUseCase :
    SingleInteractor<Pair<OrderItem?, Throwable?>, AddToCartUseCase.AddToCartParams> {

    class AddToCartParams(
        val orderItem: OrderItem,
        val title: String
    )
}
