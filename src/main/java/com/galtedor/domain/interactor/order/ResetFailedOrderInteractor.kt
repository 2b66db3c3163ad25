package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.order.Order

/**
 * Reset a failed order to be purchased again.
 */
interface ResetFailedOrderInteractor :
    ObservableInteractor<Order, ResetFailedOrderInteractor.ResetFailedOrderParams> {

    /**
     * Id of the order to reset; other statuses stay untouched.
     */
    class ResetFailedOrderParams(val orderId: Long)

}
