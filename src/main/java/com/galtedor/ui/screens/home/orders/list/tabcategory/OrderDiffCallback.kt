/*
 * Tells the list differ that two orders are the same row when their ids match, and that a matched
 * row needs rebinding when its items, status, purchase date or price differ.
 */
package com.galtedor.ui.screens.home.orders.list.tabcategory

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.domain.model.order.Order

internal class OrderDiffCallback : DiffUtil.ItemCallback<Order>() {
    override fun areItemsTheSame(oldItem: Order, newItem: Order): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Order, newItem: Order): Boolean {
        // Only these five fields are compared, so a change to any other order field alone leaves
        // the row as it was bound.
        return oldItem.orderItems == newItem.orderItems &&
                oldItem.status == newItem.status &&
                oldItem.purchasedDate == newItem.purchasedDate &&
                oldItem.id == newItem.id &&
                oldItem.price == newItem.price
    }
}
