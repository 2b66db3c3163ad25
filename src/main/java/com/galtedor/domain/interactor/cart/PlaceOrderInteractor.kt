/*
 * Declares a coroutine-style operation that takes a user and an optional payment type and yields
 * an order paired with a string.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.user.User

interface PlaceOrderInteractor : CoroutineInteractor<Pair<Order, String>, PlaceOrderInteractor.PlaceOrderParams> {

    class PlaceOrderParams(val user: User, val paymentType: OrderPaymentType?)
}
