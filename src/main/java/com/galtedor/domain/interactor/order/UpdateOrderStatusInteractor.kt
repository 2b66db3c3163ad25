/*
 * Declares a coroutine use case with no result, whose parameters pair an optional user with the
 * order status to apply.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.user.User

interface UpdateOrderStatusInteractor : CoroutineInteractor<Unit, UpdateOrderStatusInteractor.UpdateOrderStatusParams> {
  class UpdateOrderStatusParams(
    val user: User?,
    val orderStatus: OrderStatus
  )
}
