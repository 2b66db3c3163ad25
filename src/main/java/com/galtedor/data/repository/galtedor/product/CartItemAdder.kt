/*
 * Turns each cart row of a cursor into an order item and appends it to a caller-owned list. It
 * uses the repository to look up the row's album or single print and its chosen product options.
 */
package com.galtedor.data.repository.galtedor.product

import android.database.Cursor
import com.galtedor.core.utils.getLongOrNull
import com.galtedor.data.db.getLongByColumn
import com.galtedor.data.db.toCartItem
import com.galtedor.data.db.toProductOptionSet
import com.galtedor.domain.model.order.OrderItem

private class CartItemAdder(
    private val cartItems: MutableList<OrderItem>,
    private val productOptions: Map<Long, com.galtedor.domain.model.product.ProductOptions>,
    private val impl: LocalProductsRepositoryImpl,
    unused: Long,
) : ((Cursor) -> Unit) {
    override fun invoke(it: Cursor) {
        val itemId = it.getLongByColumn("_id")

        val albumId = it.getLongOrNull(it.getColumnIndex("album_id"))
        val singlePrintId = it.getLongOrNull(it.getColumnIndex("single_print_id"))
        // An album id takes precedence over a single print id, and a row with neither throws. If
        // no product is found for the chosen id, the non-null assertion fails.
        val product = when {
            albumId != null -> {
                impl.getAlbumById(albumId)!!
            }
            singlePrintId != null -> {
                impl.getSinglePrintById(singlePrintId)!!
            }
            else -> throw IllegalArgumentException("Unsupported product")
        }

        val options = impl.getOrderItemProductOptions(itemId)
            .toProductOptionSet(productOptions)
        cartItems += it.toCartItem(product, options)
    }
}
