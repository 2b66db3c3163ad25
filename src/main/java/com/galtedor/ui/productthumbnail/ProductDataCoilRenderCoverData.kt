/*
 * Thumbnail spec that names a product by id and type, with width and low-resolution-mark flag.
 */
package com.galtedor.ui.productthumbnail

import com.galtedor.domain.model.product.ProductType

internal data class ProductDataCoilRenderCoverData(
    val productId: Long,
    val productType: ProductType,
    val width: Int,
    val showLowResolutionMark: Boolean
) : ProductThumbnailSpec()
