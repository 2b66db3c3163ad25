/*
 * Flat checkpoint form: a type tag, plus a product only for editing.
 */
package com.galtedor.domain.model.common

import com.galtedor.ui.model.product.ProductItem

data class AppCheckPointSerializableData(
    val type: AppCheckPointType,
    val product: ProductItem?,
)
