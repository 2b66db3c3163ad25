/*
 * Exposes a product's type through its subType on each read.
 */
@file:JvmName("ProductKt")

package com.galtedor.domain.model.product

inline val Product.type: ProductType
    get() = this.subType.productType
