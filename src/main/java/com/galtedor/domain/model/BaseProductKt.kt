/*
 * Extension properties that derive a product's type, subtype and external id, plus a conversion to
 * a UI ProductItem. Subtype and externalId cast to AlbumBasicInfo or SinglePrintBasicInfo, chosen
 * by productType, so the instance must be that class.
 */
@file:JvmName("BaseProductKt")

package com.galtedor.domain.model

import com.galtedor.domain.model.albums.AlbumBasicInfo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.productType
import com.galtedor.domain.model.singleprints.SinglePrintBasicInfo
import com.galtedor.ui.model.product.ProductItem

val BaseProduct.productType: ProductType
    get() = productSubType.productType

val BaseProduct.subType: ProductSubType
    get() = when (productType) {
        // Albums have exactly one subtype, so no cast is needed.
        ProductType.ALBUM -> ProductSubType.Album
        ProductType.SINGLE_PRINT -> (this as SinglePrintBasicInfo).singlePrintType
    }

val BaseProduct.externalId: Long?
    get() = when (productType) {
        ProductType.ALBUM -> (this as AlbumBasicInfo).externalId
        ProductType.SINGLE_PRINT -> (this as SinglePrintBasicInfo).externalId
    }

/**
 * requireNotNull throws IllegalArgumentException for a product that has no id yet.
 */
fun BaseProduct.toProductItem(): ProductItem =
    ProductItem(productId = requireNotNull(id), productType = productType)
