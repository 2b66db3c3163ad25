package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.order.Order

/**
 * Reset a failed order to be purchased again.
 */
interface ResetFailedOrderInteractor :
    SingleInteractor<Order, ResetFailedOrderInteractor.ResetFailedOrderParams> {

    /**
     * Id of the order to reset; other statuses stay untouched.
     */
    class ResetFailedOrderParams(val orderId: Long)

}
