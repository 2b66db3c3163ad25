/*
 * Converts between the sealed checkpoint and its flat type-plus-product form in both directions; a
 * round trip keeps the variant and, for editing, the product.
 */
@file:JvmName("AppCheckPointKt")

package com.galtedor.domain.model.common

fun AppCheckPointSerializableData.toAppCheckPoint(): AppCheckPoint =
    when (type) {
        AppCheckPointType.HOME -> AppCheckPoint.Home
        // Assumes EDITING data always has a product; a null product throws NullPointerException
        // here.
        AppCheckPointType.EDITING -> AppCheckPoint.ProductEditing(product = product!!)
        AppCheckPointType.CHECKOUT -> AppCheckPoint.ProductCheckout
    }

fun AppCheckPoint.toAppCheckPointData(): AppCheckPointSerializableData =
    AppCheckPointSerializableData(
        type = getType(),
        product = (this as? AppCheckPoint.ProductEditing)?.product,
    )

private fun AppCheckPoint.getType(): AppCheckPointType =
    when (this) {
        is AppCheckPoint.Home -> AppCheckPointType.HOME
        is AppCheckPoint.ProductEditing -> AppCheckPointType.EDITING
        is AppCheckPoint.ProductCheckout -> AppCheckPointType.CHECKOUT
    }
