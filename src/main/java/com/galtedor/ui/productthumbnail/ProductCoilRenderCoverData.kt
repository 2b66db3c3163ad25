/*
 * Thumbnail spec holding a product, target width and low-resolution-mark flag.
 */
package com.galtedor.ui.productthumbnail

import com.galtedor.domain.model.BaseProduct

internal data class ProductCoilRenderCoverData(
    val product: BaseProduct,
    val width: Int,
    val showLowResolutionMark: Boolean
) : ProductThumbnailSpec()
