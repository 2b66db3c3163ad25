package com.galtedor.ui.screens.home.orders.orderdetails

import com.galtedor.domain.model.order.OrderItem
import com.galtedor.ui.screens.base.MvpPresenter

interface OrderDetailsPresenter : MvpPresenter<OrderDetailsView, Any> {

    /**
     * Opens the ordered product in review mode.
     */
    fun openReview(item: OrderItem)

    /**
     * Runs for the delete menu item; the view then asks the user to confirm.
     */
    fun onRetry()

    fun deleteOrder()

    /**
     * Copies the order's products into the cart again.
     */
    fun reorder()

    /**
     * Navigates back itself and returns true when it did.
     */
    fun handleBackPressed(): Boolean
}
