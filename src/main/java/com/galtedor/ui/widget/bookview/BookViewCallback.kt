/*
 * Declares the view operations the book view presenter drives: refresh, current-page and selection
 * updates, delivery of new spreads with cover info, and drag, view-mode and sticker toggles.
 */
package com.galtedor.ui.widget.bookview

import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.ui.screens.base.mvp.ViewContract
import com.galtedor.ui.widget.review.SelectedItem

interface BookViewCallback : ViewContract {
    fun onRefresh()
    fun onPageChanged(page: BookViewPageIndex?)
    fun onItemSelected(item: SelectedItem?, selected: Boolean)
    fun onPagesChanged(pages: List<TwoProductPages>?, coverInfo: CoverInfo?)
    fun setDragEnabled(enabled: Boolean)
    fun setViewMode(viewMode: Boolean)
    fun setStickersEnabled(enabled: Boolean)
}
