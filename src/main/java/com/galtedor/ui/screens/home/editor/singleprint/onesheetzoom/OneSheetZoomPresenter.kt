/*
 * Declares the presenter contract for the one-sheet zoom screen, bound through MvpPresenter to
 * OneSheetZoomView and the nested view state. Every method declared here returns nothing, so any
 * result reaches the UI only through the view interface. The nested state holds the two values
 * OneSheetZoomStateProvider keeps across recreation: the current page and the selected item.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.widget.review.SelectedItem

/**
 * Typed with OneSheetZoomView and the view state below. The state fields are nullable:
 * OneSheetZoomStateProvider leaves them null when nothing was saved.
 */
interface OneSheetZoomPresenter : MvpPresenter<OneSheetZoomView, OneSheetZoomPresenter.OneSheetZoomViewState> {
    fun showSinglePrint(singlePrint: SinglePrint)
    fun showPageInfo()
    fun showPage(color: Int)
    fun chooseSticker()
    fun selectPage(page: Int)
    fun showPageCount(numberOfPages: Int)
    fun showMessage(message: String)
    fun showError()
    fun closeScreen()
    fun showPhotoMetadata(photoMetadata: PhotoMetadata)
    fun dismissDialog()
    fun showPhotoEditor()
    fun showProgress()
    fun hideLoading()
    fun setSaveEnabled(isEnabled: Boolean)
    fun setControlsEnabled(enabled: Boolean)
    fun showEmptyView()
    fun moveSticker(sticker: Sticker, newWidth: Float, newHeight: Float)
    fun showStickerOptions(sticker: Sticker)
    fun hideKeyboard()
    /**
     * Takes a nullable item, the same type as selectedItem in the nested view state.
     */
    fun selectItem(selectedItem: SelectedItem?)
    fun suspendModeUpdates()
    fun clearSelection()
    fun hideStickerOptions()
    interface OneSheetZoomViewState : MvpPresenter.MvpState {
        val page: Int?
        val selectedItem: SelectedItem?
    }
}
