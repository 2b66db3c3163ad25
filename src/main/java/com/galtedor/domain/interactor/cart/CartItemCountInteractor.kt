/*
 * Declares an operation that yields a stream of Int values for a given user id.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.ObservableInteractor

interface CartItemCountInteractor : ObservableInteractor<Int, CartItemCountInteractor.CartItemCountParams> {

    class CartItemCountParams(val userId: Long)
}
