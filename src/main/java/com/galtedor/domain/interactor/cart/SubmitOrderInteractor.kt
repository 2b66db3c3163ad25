/*
 * Declares a coroutine-style operation that takes an order, a session string and an expedited flag
 * and yields an Order.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.order.Order

interface SubmitOrderInteractor : CoroutineInteractor<Order, SubmitOrderInteractor.SubmitOrderParams> {

    class SubmitOrderParams(
            val order: Order,
            val session: String,
            val expedited: Boolean)
}
