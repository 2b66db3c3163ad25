/*
 * Turns a product into a ProductItem; a null id throws, and the type converts by enum name.
 */
package com.galtedor.domain.model.product

import com.galtedor.ui.model.product.ProductItem

fun GaltedorProduct.toProductItem() = ProductItem(
    productId = requireNotNull(id),
    productType = ProductType.valueOf(productType.name)
)
