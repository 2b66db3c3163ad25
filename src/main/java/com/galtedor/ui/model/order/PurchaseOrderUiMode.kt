package com.galtedor.ui.model.order

/**
 * Chosen from an order's items by getPurchaseOrderUiMode.
 */
enum class PurchaseOrderUiMode {
    ONLY_DIGITAL_PRODUCTS_MODE, // digital products only
    MIXED_PRODUCTS_MODE, // digital and physical products
    ONLY_PHYSICAL_PRODUCTS_MODE // physical products only
}
