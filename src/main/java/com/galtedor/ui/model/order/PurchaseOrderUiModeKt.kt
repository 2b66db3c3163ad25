/*
 * Picks a PurchaseOrderUiMode from the product types of an order's items.
 */
@file:JvmName("PurchaseOrderUiModeKt")

package com.galtedor.ui.model.order

import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.DigitalProduct
import com.galtedor.domain.model.product.PhysicalProduct

fun Order.getPurchaseOrderUiMode(): PurchaseOrderUiMode =
    when {
        // all is true on an empty list, so an order with no items counts as physical only.
        orderItems.all { it.product is PhysicalProduct } -> PurchaseOrderUiMode.ONLY_PHYSICAL_PRODUCTS_MODE
        orderItems.all { it.product is DigitalProduct } -> PurchaseOrderUiMode.ONLY_DIGITAL_PRODUCTS_MODE
        else -> PurchaseOrderUiMode.MIXED_PRODUCTS_MODE
    }
