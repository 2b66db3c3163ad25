/*
 * Render request for a pair of album pages, carrying album, size, paper and cover ids plus cover
 * info, the target width and the low-resolution-mark flag.
 */
package com.galtedor.ui.productthumbnail

import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.TwoProductPages

internal data class TwoPagesProductRenderRequest(
    val albumId: Long,
    val pages: TwoProductPages,
    val sizeId: Long,
    val paperId: Long,
    val coverInfo: CoverInfo,
    val coverId: Long,
    val width: Int,
    val isLowResolutionMarkEnabled: Boolean
) : ProductPagesRequest()
