/*
 * Holds one product type entry; price is the only mutable field.
 */
package com.galtedor.domain.model.product

import java.math.BigDecimal

data class ProductTypeItem(
    val id: Long,
    val title: String?,
    val subtitle: String?,
    var price: BigDecimal?,
    val imageUri: String?,
    val previewImageUri: String?,
    val tag: String?,
    val type: ProductType,
    val albumRelativeId: Long
)
