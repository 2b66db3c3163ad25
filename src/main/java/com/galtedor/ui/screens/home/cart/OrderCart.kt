package com.galtedor.ui.screens.home.cart

import com.galtedor.domain.model.albums.isEmpty
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.isUploading
import com.galtedor.ui.model.product.ProductItem

/**
 * Merges the product information from [order] in to the [this]
 *
 * [this] list items will be updated in place. Items not in [this] will be added at the end in the
 * order of [order]
 */
fun Order.mergeProductsFrom(order: Order?): Order {
    if (order == null) {
        return this
    } else {
        // Existing items keep their position and take the product from the matching id in order;
        // items absent from order are kept unchanged.
        val mergedItems = orderItems.map { item -> order.orderItems
            .find { newItem -> item.id == newItem.id}
            ?.let { item.copy(product = it.product) }
            ?:item
        } + order.orderItems.filter { newItem ->
            orderItems.find { item -> item.id == newItem.id } == null
        }
        return copy(orderItems = mergedItems)
    }
}

/**
 * Unlike mergeProductsFrom, this replaces the whole item list; null keeps this.
 */
fun Order.updateProductsFrom(order: Order?): Order = order?.let { copy(orderItems = it.orderItems) }?:this

fun Order.hasEmptyAlbums() = orderItems.any { item ->
    ProductType.ALBUM == item.productType && item.album.isEmpty()
}

/**
 * An item needs upload unless uploadedUid is set and equals the current uid.
 */
fun Order.hasItemsToUpload() = orderItems.any { item ->
    (item.product.uploadedUid != null && item.product.uploadedUid == item.product.uid).not()
}

/**
 * A null upload map counts as still uploading.
 */
fun Order.hasItemsUploading(uploadMap: Map<ProductItem, ProductUploadInfo>?) =
    uploadMap == null || orderItems.any { uploadMap.isUploading(it.product) }
