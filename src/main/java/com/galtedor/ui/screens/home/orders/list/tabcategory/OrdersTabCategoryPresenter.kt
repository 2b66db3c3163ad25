/*
 * Presenter for one orders tab: the shared MVP contract plus a handler for a tapped order.
 */
package com.galtedor.ui.screens.home.orders.list.tabcategory

import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.MvpPresenter

internal interface OrdersTabCategoryPresenter : MvpPresenter<OrdersView, Any> {

    fun onOrderClick(order: Order)
}
