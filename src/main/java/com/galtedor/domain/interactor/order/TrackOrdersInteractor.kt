/*
 * Declares the order-tracking use case as an observable list of orders, and only includeCartOrder
 * is kept as a property.
 */
package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.order.Order

interface TrackOrdersInteractor : ObservableInteractor<List<Order>, TrackOrdersInteractor.GetOrdersParams> {
  class GetOrdersParams(
    id: Long?,
    val includeCartOrder: Boolean
  )
}
