/*
 * Contract for a coroutine interactor that sets a service flag on one order.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.interactor.CoroutineInteractor

interface UpdateLadiesPrintOptionForOrderInteractor : CoroutineInteractor<Unit, UpdateLadiesPrintOptionForOrderInteractor.Params> {
    data class Params(val orderId: Long, val serviceEnabled: Boolean)
}
