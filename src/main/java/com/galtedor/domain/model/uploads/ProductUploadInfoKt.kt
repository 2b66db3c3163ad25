/*
 * Extension helpers that key upload records by product and decide whether a product still counts
 * as uploading.
 */
@file:JvmName("ProductUploadInfoKt")

package com.galtedor.domain.model.uploads

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.toProductItem
import com.galtedor.ui.model.product.ProductItem

/**
 * If two records share a product item, the last one wins.
 */
fun List<ProductUploadInfo>.associateByProductItem(): Map<ProductItem, ProductUploadInfo> = this.associateBy { it.productItem }

val ProductUploadInfo.productItem: ProductItem
    get() = ProductItem(productId, productType)

fun ProductUploadInfo.hasUploadFailed() =
    status == UploadStatus.FAILED && errorCode == ProductUploadInfo.ERROR_CODE_ALBUM_UPLOAD_LIMIT_EXCEEDED

/**
 * A FAILED upload with any other error code still counts as uploading.
 */
fun ProductUploadInfo.isProductUploading() =
    !this.hasUploadFailed() && status != UploadStatus.COMPLETE

/**
 * A product with no record gives false.
 */
fun Map<ProductItem, ProductUploadInfo>.isUploading(product: BaseProduct) =
    this[product.toProductItem()]?.isProductUploading() ?: false
