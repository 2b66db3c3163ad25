package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.order.Order

/**
 * Interface for retrieving the orders for a certain user.
 */
interface GetOrdersInteractor : ObservableInteractor<List<Order>, GetOrdersInteractor.GetOrdersParams> {

    /**
     * Nullable here, but the implementation requires a non-null id.
     */
    class GetOrdersParams(val userId: Long?)

}
