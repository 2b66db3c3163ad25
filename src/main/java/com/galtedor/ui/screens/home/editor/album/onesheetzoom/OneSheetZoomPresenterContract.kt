/*
 * Declares what the one-page zoom view can ask of its presenter: album and photo edits, crop,
 * layout, colour and sticker changes, page and selection changes, and toolbar, progress and undo
 * signals. Its ViewState carries the selected item between saves and restores.
 */
package com.galtedor.ui.screens.home.editor.album.onesheetzoom

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.widget.review.SelectedItem

/**
 * Its ViewState is the state that OneSheetZoomStateSaver writes to a Bundle and reads back.
 */
interface OneSheetZoomPresenterContract : MvpPresenter<OneSheetZoomView, OneSheetZoomPresenterContract.ViewState> {

    /**
     * Extends the base MVP state with the selection alone.
     */
    interface ViewState : MvpPresenter.MvpState {
        /**
         * Null means no selection. The state saver then writes no entry, and restoring gives null
         * again.
         */
        val selectedItem: SelectedItem?
    }

    /**
     * In the presenter shown, every edit ends here, and an album equal to the current one is not
     * saved.
     */
    fun showProject(album: Album)
    fun showPhoto(photo: Photo)
    fun hideKeyboard()

    /**
     * The crop screen's result for the selected photo slot.
     */
    fun showPhotoMetadata(photoMetadata: PhotoMetadata)

    /**
     * The presenter shown treats the position as a page number.
     */
    fun scrollToPhoto(position: Int)
    fun showUnsavedChanges()
    fun hideLoading()
    fun showLoading()
    fun showCropTool()
    fun hideCropTool()
    fun updateUndoRedo()
    fun showNoPhotos()
    fun showError()
    fun setSaveEnabled(enabled: Boolean)
    fun hideSaveProgress()
    fun showSaveProgress()
    fun showLayout(layout: Layout)
    fun showToolbar()
    fun hideToolbar()
    fun refreshPhotos()
    fun refreshEditor()
    fun resetZoom()
    fun showMessage(message: String)
    fun showDiscardDialog()
    fun hideMenu()
    /**
     * A non-null item on another page also makes that page current.
     */
    fun showSelectedItem(item: SelectedItem?)
    fun setEditModeEnabled(isEditModeEnabled: Boolean)
    fun setBackgroundColor(color: Color)
    fun showEmptyState()
    fun setPageNumber(page: Int)
    fun addSticker(sticker: Sticker)
    fun clearSelection()
    fun hideProgress()
    fun showEditorMenu()
    fun setStickerColor(color: Color)
    fun setTextColor(color: Color)
    fun showTutorial()
    /**
     * pageIndex is the page the texts belong to, which may not be the current page.
     */
    fun setTextStickers(pageIndex: Int, textStickers: List<TextStickerMetadata>)
    fun showCoverTextEditor()
}
