/*
 * Tells DiffUtil how cart rows compare: rows match by item id and subtype, contents by the order
 * item plus upload fields, and an unchanged product edit time yields a payload.
 */
package com.galtedor.ui.screens.home.cart

import androidx.recyclerview.widget.DiffUtil

const val CART_NO_PRODUCT_CHANGE_PAYLOAD = "NO_PRODUCT_CHANGE_PAYLOAD"

class CartItemDiffCallback : DiffUtil.ItemCallback<CartListItem>() {
    /**
     * Both null-safe checks reduce to the same subtype: a ProductItem and a RemovedItem with one
     * id never match.
     */
    override fun areItemsTheSame(oldItem: CartListItem, newItem: CartListItem): Boolean =
        oldItem.item.id == newItem.item.id &&
                ((oldItem as? CartListItem.ProductItem)?.javaClass == (newItem as? CartListItem.ProductItem)?.javaClass ||
                (oldItem is CartListItem.RemovedItem) == (newItem is CartListItem.RemovedItem))

    override fun areContentsTheSame(oldItem: CartListItem, newItem: CartListItem): Boolean =
        oldItem.item == newItem.item
                && (oldItem as? CartListItem.ProductItem)?.productUpload == (newItem as? CartListItem.ProductItem)?.productUpload
                && (oldItem as? CartListItem.ProductItem)?.isInUploadingMode == (newItem as? CartListItem.ProductItem)?.isInUploadingMode

    /**
     * A null payload requests a full rebind.
     */
    override fun getChangePayload(oldItem: CartListItem, newItem: CartListItem): Any? =
        if (oldItem.item.product.lastEdited == newItem.item.product.lastEdited)
            CART_NO_PRODUCT_CHANGE_PAYLOAD else null
}
