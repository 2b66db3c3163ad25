package com.galtedor.domain.interactor.order

import com.galtedor.domain.interactor.CoroutineInteractor

/**
 * Brings a draft order up to date with the server when a push reports it: orderId is the order's
 * id on the server (also its invoice number), token the user's session.
 */
interface ConfirmOrderFromPushInteractor : CoroutineInteractor<Unit, ConfirmOrderFromPushInteractor.ConfirmOrderParams> {

    class ConfirmOrderParams(val orderId: Long, val token: String)
}
