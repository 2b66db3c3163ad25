package com.galtedor.ui.widget.review.singleprint

import com.galtedor.domain.model.product.ProductPage
import com.galtedor.ui.screens.base.mvp.ViewContract
import com.galtedor.ui.widget.review.SelectedItem

/**
 * View contract for the single print review. Pages are given as ProductPage.
 */
interface SinglePrintView: ViewContract {
    fun setShadowVisible(visible: Boolean)
    fun setCurrentPage(position: Int?)
    fun setSelectedItem(selectedItem: SelectedItem?)
    fun showPages(pages: List<ProductPage>)
    fun showPage(page: Int)
}
