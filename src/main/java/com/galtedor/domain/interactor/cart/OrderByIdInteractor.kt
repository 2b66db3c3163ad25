/*
 * Declares a coroutine-style lookup from an order id to an order that may be null.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.order.Order

interface OrderByIdInteractor : CoroutineInteractor<Order?, OrderByIdInteractor.OrderByIdParams> {

    class OrderByIdParams(val orderId: Long)

}
