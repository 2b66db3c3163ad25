/*
 * Render request for one page of a single print, keyed by print, paper and size ids, with width
 * and mark flag.
 */
package com.galtedor.ui.productthumbnail

import com.galtedor.domain.model.product.ProductPage

internal data class SinglePrintProductRenderRequest(
    val singlePrintId: Long,
    val page: ProductPage,
    val paperId: Long,
    val sizeId: Long,
    val width: Int,
    val isLowResolutionMarkEnabled: Boolean
) : ProductPagesRequest()
