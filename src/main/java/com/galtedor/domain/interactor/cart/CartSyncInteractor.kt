/*
 * Declares a coroutine-style operation with a Unit result that takes an optional order id and a
 * force-refresh flag.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.CoroutineInteractor

interface CartSyncInteractor : CoroutineInteractor<Unit, CartSyncInteractor.CartSyncParams> {

    class CartSyncParams(val orderId: Long?, val isForceRefresh: Boolean)

}
