/*
 * Turns an order into cart list rows, one ProductItem row per order item, keeping the order's item
 * order.
 */
package com.galtedor.ui.screens.home.cart

import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.productItem
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.ui.model.product.ProductItem

fun createCartItems(
    order: Order,
    productUploadInfoMap: Map<ProductItem, ProductUploadInfo>?,
    isUploadEnabled: Boolean
): List<CartListItem> = buildCartItemList(order, productUploadInfoMap, isUploadEnabled)

private fun buildCartItemList(
    order: Order,
    productUploadInfoMap: Map<ProductItem, ProductUploadInfo>?,
    isUploadEnabled: Boolean
): List<CartListItem> = order.orderItems
    .map { orderItem ->
        CartListItem.ProductItem(
            orderItem,
            productUploadInfoMap?.get(orderItem.productItem),
            isUploadEnabled
        )
    }
