package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.domain.model.product.canAddMorePhotos
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages

/**
 * Counter of the pages of an album that can still take more photos.
 */
object SpreadCounter {

    /**
     * Counts the pages of the given album that can still take more photos.
     *
     * @param album The album containing page data.
     * @param layouts The available layout data.
     * @return The number of pages that can take more photos.
     */
    fun countSpreads(album: Album, layouts: List<Layout>): Int {
        return computeSpreadCapacity(album, layouts)
    }

    /**
     * Counts the sides of a spread that can take more photos.
     *
     * A left page with a double-page layout and no right page also counts for the right side.
     *
     * @param pages The TwoProductPages object containing left and right pages.
     * @return Number of sides that can take more photos (0, 1, or 2).
     */
    private fun countAddableSlots(pages: TwoProductPages): Int {
        val canAddLeft = pages.leftProductPage.canAddMorePhotos()
        val canAddRight = pages.rightProductPage?.canAddMorePhotos() ?: false

        // A left page with a double-page, non-cover layout and no right page also counts for the
        // right side, so such a spread adds 2.
        val canAddOnRightSide = canAddRight ||
            (canAddLeft && pages.rightProductPage == null && isDoublePageLayout(pages.leftProductPage))
        return (if (canAddLeft) 1 else 0) + (if (canAddOnRightSide) 1 else 0)
    }

    /**
     * Spreads that cannot take more photos are dropped first. Each remaining spread adds 0, 1 or 2
     * to the total.
     */
    private fun computeSpreadCapacity(album: Album, layouts: List<Layout>): Int =
        album.pages.toProductPages(album = album, layouts = layouts)
            .toTwoProductPages()
            .filter { it.canAddMorePhotos() }
            .sumOf { countAddableSlots(it) }

    /**
     * A page without a layout, or with a cover layout, never counts as double-page.
     */
    private fun isDoublePageLayout(page: ProductPage): Boolean =
        page.layout?.let { !it.isCover && it.isDoublePage } == true
}
