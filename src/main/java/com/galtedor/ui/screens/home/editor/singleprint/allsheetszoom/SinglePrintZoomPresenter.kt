/*
 * Declares the single-print zoom screen's presenter: input methods for taps, scrolling, quantity,
 * size, deletion and moves, plus a state that holds the conditions check result and whether the
 * list reached its end, which SinglePrintZoomStateManager saves and restores.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom.EditorAllSheetsZoomModeSinglePrintFragmentPresenter.OptionalConditionsStatus

interface SinglePrintZoomPresenter : MvpPresenter<SinglePrintZoomView, SinglePrintZoomPresenter.SinglePrintZoomState>  {
    fun onPageTapped(position: Int)
    fun onScrolledToEnd()
    fun onQuantityChanged(quantity: Int, position: Int)
    fun onCheckConditions()
    fun onSizeSelected(sizeIndex: Int)
    fun onPageDeleted(position: Int)
    fun onPageMoved(fromPosition: Int, toPosition: Int)
    fun onItemClicked(position: Int)
    fun onItemLongClicked(position: Int, id: Long)

    interface SinglePrintZoomState : MvpPresenter.MvpState {
        var conditionsStatus: OptionalConditionsStatus
        var isScrolledToLast: Boolean
    }
}
