/*
 * Describes what the all-sheets zoom screen must render for its presenter. It covers loading and
 * empty states, album size and total price, and the spread previews with their settings and cover.
 * It also covers per-page labels and titles, insert controls and the range of valid spreads.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.ui.model.product.PagePreviewItem
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface AllSheetsZoomView : BaseView {
    fun showEmptyState()

    fun hideLoading()

    fun showSizeInfo(info: AlbumSizeInfo)

    fun showLoading(show: Boolean)

    /**
     * Lets the presenter look up a component of the requested class from the view, with null
     * meaning none is available.
     */
    fun <T : Any> findComponent(component: Class<T>): T?

    fun showPageNumber(pageNumber: Int)

    fun showPageTitle(position: Int, text: String)

    fun showPageLabel(position: Int)

    fun showPrice(totalPrice: BigDecimal, currencyCode: String)

    fun showPages(
        pages: List<PagePreviewItem>,
        albumSettings: AlbumSettings,
        albumSizeInfo: AlbumSizeInfo?,
        coverInfo: CoverInfo?
    )

    fun showInsertState(visible: Boolean, position: Int)

    fun showSpreadRange(firstValidPosition: Int, lastValidPosition: Int)
}
