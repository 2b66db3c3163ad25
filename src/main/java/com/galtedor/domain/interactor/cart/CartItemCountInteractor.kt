package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor

/**
 * Emits the cart item count as an Int for the given userId.
 */
interface CartItemCountInteractor : SingleInteractor<Int, CartItemCountInteractor.CartItemCountParams> {

    class CartItemCountParams(val userId: Long)
}
