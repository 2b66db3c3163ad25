package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.SingleInteractor

/**
 * Assign a new sessionId to the provided order Id.
 */
interface AssignOrderSessionInteractor :
    SingleInteractor<Boolean, AssignOrderSessionInteractor.AssignOrderSessionParams> {

    /**
     * Identifies the order that receives the new session.
     */
    class AssignOrderSessionParams(session: String, val orderId: Long)

}
