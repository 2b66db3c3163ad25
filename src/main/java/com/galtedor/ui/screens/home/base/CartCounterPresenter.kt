/*
 * Presenter contract for cart-counter screens, adding a cart-click handler.
 */
package com.galtedor.ui.screens.home.base

import com.galtedor.ui.screens.base.MvpPresenter

interface CartCounterPresenter<U : CartCounterView, S : Any> : MvpPresenter<U, S> {
  fun onCartClicked()
}
