/*
 * Tells the list differ which order items are the same row and when a row must be rebound.
 */
package com.galtedor.ui.screens.home.orders.common

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.domain.model.order.OrderItem

internal class OrderItemDiffCallback : DiffUtil.ItemCallback<OrderItem>() {

    override fun areItemsTheSame(oldItem: OrderItem, newItem: OrderItem): Boolean {
        // Identity needs both fields to match, so equal product ids with different types count as
        // separate rows.
        return newItem.productId == oldItem.productId &&
                newItem.productType == oldItem.productType
    }

    override fun areContentsTheSame(oldItem: OrderItem, newItem: OrderItem): Boolean {
        // Any difference that OrderItem's equals detects triggers a rebind of that row.
        return oldItem == newItem
    }
}
