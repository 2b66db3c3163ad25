package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.Order

interface GetOrdersInteractor2 : SingleInteractor<List<Order>, GetOrdersInteractor2.GetOrdersParams> {
  /**
   * Only includeCartOrder is read, to decide whether the cart order is listed.
   */
  class GetOrdersParams(
    id: Long?,
    val includeCartOrder: Boolean
  )
}
