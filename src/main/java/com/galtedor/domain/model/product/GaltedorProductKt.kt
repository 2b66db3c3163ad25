package com.galtedor.domain.model.product

import com.galtedor.ui.model.product.ProductItem

fun GaltedorProduct.toProductItem() = ProductItem(
    id = requireNotNull(id),
    type = productType
)
