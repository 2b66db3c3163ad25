package com.galtedor.domain.interactor.order

import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus

/**
 * This interactor persists in the DB a change in the status of an order.
 */
interface ChangeOrderStatusInteractor :
    SingleInteractor<Optional<Order>, ChangeOrderStatusInteractor.ChangeOrderStatusParams> {
    /**
     * A null status leaves the stored order unchanged; the lookup still runs.
     */
    class ChangeOrderStatusParams(val orderId: Long, val status: OrderStatus?)
}
