/*
 * Adds a back-navigation call to the cart-counter presenter contract used by the orders screen.
 */
package com.galtedor.ui.screens.home.orders.list

import com.galtedor.ui.screens.home.base.CartCounterPresenter

interface OrdersPresenterContract : CartCounterPresenter<OrdersView, Any> {
    fun canNavigateBack(): Boolean
}
