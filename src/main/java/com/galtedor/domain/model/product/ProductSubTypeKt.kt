/*
 * Maps each subtype to its ProductType and to a wall-art flag. Both `when` expressions are
 * exhaustive over the sealed hierarchy, so adding a subtype means updating them.
 */
@file:JvmName("ProductSubTypeKt")

package com.galtedor.domain.model.product

import com.galtedor.domain.model.product.ProductSubType.Album
import com.galtedor.domain.model.product.ProductSubType.SinglePrint

val ProductSubType.productType: ProductType
    get() = when (this) {
        Album -> ProductType.ALBUM
        is SinglePrint -> ProductType.SINGLE_PRINT
    }

val ProductSubType.isWallArtProduct: Boolean
    get() = when (this) {
        Album, SinglePrint.Photo -> false
        // Every SinglePrint except Photo counts as wall art.
        SinglePrint.Panel, SinglePrint.Foam, SinglePrint.Poster, SinglePrint.ClearFrame -> true
    }
