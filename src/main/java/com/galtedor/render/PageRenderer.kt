/*
 * Contract for drawing product pages, two-page spreads and covers into bitmaps for a given width.
 */
package com.galtedor.render

import android.graphics.Bitmap

import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.TwoProductPages

interface PageRenderer {

    fun renderPage(width: Int, page: ProductPage, isLowResolutionMarkEnabled: Boolean): Bitmap

    /**
     * A spread is drawn from two pages for one Side and also takes CoverInfo, unlike a single
     * page.
     */
    fun renderSpread(
        width: Int,
        pages: TwoProductPages,
        side: Side,
        coverInfo: CoverInfo,
        isLowResolutionMarkEnabled: Boolean
    ): Bitmap

    /**
     * Only covers take a full RenderMode; pages and spreads take just the low-resolution mark flag.
     */
    fun renderCover(
        width: Int,
        pages: TwoProductPages,
        coverInfo: CoverInfo,
        renderMode: RenderMode
    ): Bitmap

}
