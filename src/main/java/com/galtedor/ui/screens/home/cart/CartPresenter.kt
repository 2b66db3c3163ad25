/*
 * Lists the cart actions a presenter bound to CartView must handle, from checkout and select-all
 * to quantity changes, removal, duplication and detail requests for order items.
 */
package com.galtedor.ui.screens.home.cart

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.ui.screens.base.MvpPresenter

interface CartPresenter : MvpPresenter<CartView, Any> {
    fun onCheckoutClicked()
    fun onProductClicked(productItem: BaseProduct)
    fun onAlbumIdSelected(albumId: Long)
    fun onItemCountChanged(itemCount: Int)
    fun onSelectAllChanged(selectAll: Boolean): Unit
    /**
     * sourceOrderItem is nullable, so an edit may arrive with no originating order item.
     */
    fun onProductEdited(productItem: BaseProduct, sourceOrderItem: OrderItem?): Unit
    fun onProductRemoved(productItem: BaseProduct)
    fun onOrderItemRemoved(orderItem: OrderItem)
    fun onOrderItemQuantityChanged(orderItem: OrderItem, quantity: Int): Unit
    fun isCheckoutEnabled(): Boolean
    /**
     * orderItem is nullable, so implementations must handle a details request without an item.
     */
    fun onOrderItemDetailsRequested(orderItem: OrderItem?): Unit
    fun onRefresh(): Unit
    fun onOrderItemCheckedChanged(orderItem: OrderItem, isChecked: Boolean)
    fun onOrderItemDuplicated(orderItem: OrderItem, count: Int): Unit
}
