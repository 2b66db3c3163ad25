package com.galtedor.ui.screens.home.cart

import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.uploads.ProductUploadInfo

/**
 * Used for the listing of [OrderItem] in the cart.
 *
 * The sealed type allows for different behaviour and views for different types of product.
 */
sealed class CartListItem(open val item: OrderItem) {
    /**
     * An item for products that have not been removed, i.e. products that can be changed
     */
    data class ProductItem(
        override val item: OrderItem,
        val productUpload: ProductUploadInfo?,
        val isInUploadingMode: Boolean
    ) : CartListItem(item)

    /**
     * An item for removed products, i.e. products which cannot be changed
     */
    data class RemovedItem(override val item: OrderItem) : CartListItem(item)
}
