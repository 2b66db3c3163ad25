package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.Order

interface TrackOrdersInteractor : SingleInteractor<List<Order>, TrackOrdersInteractor.GetOrdersParams> {
  /**
   * Only includeCartOrder is read, to decide whether the cart order is listed.
   */
  class GetOrdersParams(
    id: Long?,
    val includeCartOrder: Boolean
  )
}
