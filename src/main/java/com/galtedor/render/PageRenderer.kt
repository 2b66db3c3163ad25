package com.galtedor.render

import android.graphics.Bitmap

import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.TwoProductPages

interface PageRenderer {

    fun renderPage(pageIndex: Int, page: ProductPage, isPreview: Boolean): Bitmap

    fun renderSpread(
        pageIndex: Int,
        twoPages: TwoProductPages,
        side: Side,
        coverInfo: CoverInfo,
        isPreview: Boolean
    ): Bitmap

    /**
     * Only covers take a full RenderMode; pages and spreads take just a preview flag.
     */
    fun renderCover(
        pageIndex: Int,
        twoPages: TwoProductPages,
        coverInfo: CoverInfo,
        renderMode: RenderMode
    ): Bitmap

}
