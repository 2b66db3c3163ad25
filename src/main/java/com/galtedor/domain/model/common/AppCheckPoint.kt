/*
 * A closed set of Serializable app checkpoints; only ProductEditing carries data, a product.
 */
package com.galtedor.domain.model.common

import com.galtedor.ui.model.product.ProductItem

import java.io.Serializable

sealed class AppCheckPoint : Serializable {
    object Home : AppCheckPoint()

    data class ProductEditing(
        val product: ProductItem,
    ) : AppCheckPoint()

    object ProductCheckout : AppCheckPoint()
}
