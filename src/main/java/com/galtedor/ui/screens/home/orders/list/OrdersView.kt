/*
 * Extends the cart-counter view with a callback that receives the pending and past order counts.
 */
package com.galtedor.ui.screens.home.orders.list

import com.galtedor.ui.screens.home.base.CartCounterView

interface OrdersView : CartCounterView {
    fun updateOrderCounts(pendingCount: Int, pastCount: Int)
}
