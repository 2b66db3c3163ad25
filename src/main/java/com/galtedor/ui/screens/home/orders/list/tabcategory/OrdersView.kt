/*
 * Calls an orders tab presenter makes on its view: show a list, find an enclosing component, set
 * loading.
 */
package com.galtedor.ui.screens.home.orders.list.tabcategory

import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.BaseView

internal interface OrdersView : BaseView {

    fun showOrders(orders: List<Order>)

    fun <T : Any> findComponent(clazz: Class<T>): T?

    fun setLoading(isLoading: Boolean, withProgress: Boolean)
}
