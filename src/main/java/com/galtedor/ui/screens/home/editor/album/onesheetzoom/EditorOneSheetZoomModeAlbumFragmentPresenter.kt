/*
 * Runs the album editor's one-page zoom screen: it reads the album and its layouts from a view
 * model shared across the album editor graph and shows the current page's spread, layout type and
 * selection. The current page and the selected item live in that view model, so every handler
 * changes them there and then calls refreshEditor to redraw. Edits are built through
 * AlbumEditorHelper or by rebuilding the list of two-page spreads, and each edit ends in
 * showProject, which passes the changed album to saveProduct. A combined stream of album and
 * layout changes records an edit and refreshes the screen whenever either one changes.
 */
package com.galtedor.ui.screens.home.editor.album.onesheetzoom

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.appendSticker
import com.galtedor.domain.model.product.toAlbumPages
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.product.updateTextStickers
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.galtedor.ui.model.photo.toUi
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragmentDirections
import com.galtedor.ui.screens.home.editor.album.AlbumEditorHelper
import com.galtedor.ui.screens.home.editor.album.AlbumEditorMarker
import com.galtedor.ui.screens.home.editor.album.AlbumEditorMode
import com.galtedor.ui.screens.home.editor.album.AlbumEditorViewModel
import com.galtedor.ui.screens.home.editor.album.AlbumZoomLevel
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.ui.widget.review.SelectedItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

/**
 * One spread of the album: the page chosen in the all-sheets screen (the shared view model's page), its layout,
 * its photo slots. Every change goes to the album editor's view model, whose shell saves it.
 */
class EditorOneSheetZoomModeAlbumFragmentPresenter(
    router: HomeRouter
) : BaseMvpPresenter<OneSheetZoomView, OneSheetZoomPresenterContract.ViewState, HomeRouter>(router), OneSheetZoomPresenterContract, KoinComponent {

    private val logger = LogManager.instance.get("EditorOneSheetZoomModeAlbumFragmentPresenter")

    // View model shared across the album editor navigation graph
    private val viewModel by lazy {
        (ui.getComponent(AlbumEditorMarker::class.java) as Fragment).navGraphViewModels<AlbumEditorViewModel>(R.id.graph_album_editor).value
    }

    /**
     * Resolved from Koin on first use; only setTextStickers needs it.
     */
    private val textMetrics by lazy { get<TextMetrics>() }

    /**
     * Both are read again from the view model on every access, so they stay null until the view
     * model has them, and each handler checks them before use.
     */
    private val album get() = viewModel.product
    private val layouts get() = viewModel.layouts

    /**
     * combineLatest emits only after both the album and the layouts have emitted once, then again
     * on each change to either one. onSuccess uses only the album: it records an edit for the
     * current page at one-page zoom, then redraws.
     */
    private val loadAlbumTask = ObservableTask<Pair<Album, List<Layout>>, Unit>(
        "EditorOneSheetZoomModeAlbumFragmentPresenter_loadAlbum",
        null,
        creator = {
            Observables.combineLatest(viewModel.productChanges, viewModel.layoutsObservable)
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { (album, _) ->
            viewModel.recordEdit(viewModel.page, AlbumZoomLevel.ONE_PAGE, album)
            refreshEditor()
        },
        onError = { logger.error(it, "Failed to load album") }
    )

    override fun start() {
        super.start()
        // The task is started before the first refreshEditor, which draws whatever album is
        // already loaded; if none is loaded yet it does nothing, and the task's first emission
        // redraws.
        loadAlbumTask.start(Unit)
        refreshEditor()
    }

    override fun stop() {
        super.stop()
        loadAlbumTask.stop()
    }

    override fun saveViewState(state: OneSheetZoomPresenterContract.ViewState) {
        // Only a OneSheetZoomStateSaver.SavedState gets the selection; any other ViewState keeps
        // just what the base class saves.
        super.saveViewState(state)
        (state as? OneSheetZoomStateSaver.SavedState)?.setSelectedItem(viewModel.selectedItem)
    }

    override fun restoreViewState(state: OneSheetZoomPresenterContract.ViewState?) {
        super.restoreViewState(state)
        // A null state or a null selected item leaves the view model's selection as it is.
        state?.selectedItem?.let { viewModel.selectedItem = it }
    }

    /**
     * Saves the edited album through the editor's view model; its shell writes it to the repository.
     */
    override fun showProject(album: Album) {
        // An edit that leaves the album equal to the current one is not saved.
        if (album != this.album) {
            viewModel.saveProduct(album)
        }
    }

    /**
     * Shows the spread of the current page, its layout in the picker and the selection.
     */
    override fun refreshEditor() {
        // Local copies let the null checks below smart-cast, and nothing is drawn while no UI is
        // attached.
        val album = album
        val layouts = layouts
        if (!hasUi() || album == null || layouts == null) {
            return
        }
        val page = viewModel.page
        ui.setSelectedPage(page)
        ui.showTitle(album.title)
        ui.restoreEditorState(album, layouts, album.pages.size, viewModel.selectedItem)
        // page / 2 is the spread index, and spread 0 (pages 0 and 1) is the cover. Example: page 1
        // gives 0 and a cover layout, keyed by album size and cover id; page 2 gives spread 1 and
        // a square or landscape layout.
        if (page / 2 == 0) {
            ui.applyLayoutType(LayoutTypes.COVER, album.size.id, album.cover.albumCoverId)
        } else {
            ui.applyLayoutType(if (album.isSquare) LayoutTypes.SQUARE else LayoutTypes.LANDSCAPE, null, null)
        }
        // getOrNull gives a null spread for a page past the end, and the picker then gets a null
        // layout.
        val spread = album.pages.toTwoProductPages(album, layouts).getOrNull(page / 2)
        // Even pages are the left side and odd pages the right side; a spread with no right page
        // falls back to its left page. Example: page 5 is spread 2, right side.
        val pageOnSide = if (page % 2 == 0 || spread?.rightProductPage == null) spread?.leftProductPage else spread.rightProductPage
        ui.setCurrentLayout(pageOnSide?.layout)
    }

    /**
     * The layout picked for the current page.
     */
    override fun showLayout(layout: Layout) {
        // A null result from changeLayout means nothing is saved.
        AlbumEditorHelper.changeLayout(album, layouts, layout, viewModel.page)?.let(::showProject)
    }

    /**
     * A tapped photo slot, sticker or text sticker; its page becomes the current page.
     */
    override fun showSelectedItem(item: SelectedItem?) {
        // Selecting an item on another page makes that page current; a null item keeps the current
        // page.
        if (item != null && item.pageIndex != viewModel.page) {
            viewModel.page = item.pageIndex
        }
        viewModel.selectedItem = item
        refreshEditor()
    }

    override fun clearSelection() = showSelectedItem(null)

    override fun setPageNumber(page: Int) {
        // The page is set first; showSelectedItem(null) then leaves it as it is, clears the
        // selection and redraws.
        viewModel.page = page
        showSelectedItem(null)
    }

    /**
     * Opens the crop screen for the selected photo slot; its result comes back through showPhotoMetadata.
     */
    override fun showCropTool() {
        val album = album ?: return
        val layouts = layouts ?: return
        // Only a selected photo slot can be cropped, and an empty slot returns before navigating.
        val item = viewModel.selectedItem?.takeIf { it.type == SelectedItem.ItemType.PHOTO } ?: return
        val spread = AlbumEditorHelper.getTwoProductPages(album, layouts, item.pageIndex)
        val page = if (item.pageIndex % 2 == 0 || spread.rightProductPage == null) spread.leftProductPage else spread.rightProductPage!!
        val metadata = page.photo[item.itemIndex] ?: return
        val size = page.layout?.getPhotoSize(item.itemIndex, page.width, page.height)
        // The crop ratio is the slot's width over its height from the layout, or the whole page's
        // ratio when there is no layout. Example: a 300 by 200 slot gives 1.5.
        val ratio = size?.let { it.width.toFloat() / it.height } ?: (page.width.toFloat() / page.height)
        router.navigate(AlbumEditorFragmentDirections.toCropImage(metadata.toUi(), ratio, CROP_RESULT_TAG))
    }

    override fun hideCropTool() = clearSelection()

    /**
     * The crop screen's result for the selected photo slot.
     */
    override fun showPhotoMetadata(photoMetadata: PhotoMetadata) {
        // The selection must still be a photo slot when the crop result comes back, or the result
        // is dropped.
        val item = viewModel.selectedItem?.takeIf { it.type == SelectedItem.ItemType.PHOTO } ?: return
        AlbumEditorHelper.setPhotoMetadata(album, layouts, item.pageIndex, item.itemIndex, photoMetadata)?.let(::showProject)
    }

    /**
     * Puts the photo into the selected slot.
     */
    override fun showPhoto(photo: Photo) {
        val item = viewModel.selectedItem?.takeIf { it.type == SelectedItem.ItemType.PHOTO } ?: return
        AlbumEditorHelper.setPhoto(album, layouts, item.pageIndex, item.itemIndex, photo)?.let(::showProject)
    }

    /**
     * Empties the selected photo slot.
     */
    override fun showNoPhotos() {
        val item = viewModel.selectedItem?.takeIf { it.type == SelectedItem.ItemType.PHOTO } ?: return
        // After the slot is emptied, the selection is cleared and the screen redraws.
        AlbumEditorHelper.setPhoto(album, layouts, item.pageIndex, item.itemIndex, null)?.let(::showProject)
        clearSelection()
    }

    override fun setBackgroundColor(color: Color) {
        // The colour goes to the current page, whatever is selected.
        AlbumEditorHelper.setPageBackgroundColor(album, layouts, viewModel.page, color.color)?.let(::showProject)
    }

    override fun setTextColor(color: Color) {
        // Only a selected text sticker takes a colour; any other selection is ignored.
        val item = viewModel.selectedItem?.takeIf { it.type == SelectedItem.ItemType.TEXT_STICKER } ?: return
        AlbumEditorHelper.setTextColor(album, layouts, item.pageIndex, item.itemIndex, color)?.let(::showProject)
    }

    /**
     * Of the stickers only text stickers have a colour.
     */
    override fun setStickerColor(color: Color) = setTextColor(color)

    /**
     * Puts the sticker on the current page, where the page places a new one.
     */
    override fun addSticker(sticker: Sticker) {
        val album = album ?: return
        val layouts = layouts ?: return
        val page = viewModel.page
        // The album is rebuilt from spreads: the current page picks its spread by page / 2 and its
        // side by parity, the spread with the new sticker (first of the pair appendSticker
        // returns) replaces it, and the spreads are flattened back to album pages with a fresh
        // lastEdited. Example: page 3 goes to spread 1, right side.
        val spreads = album.pages.toTwoProductPages(album, layouts).toMutableList()
        val side = if (page % 2 == 0) Side.LEFT else Side.RIGHT
        spreads[page / 2] = spreads[page / 2].appendSticker(sticker, side, null, null, PAGE_BOUNDS).first
        showProject(album.copy(pages = spreads.toProductPages().toAlbumPages(), lastEdited = System.currentTimeMillis()))
    }

    /**
     * The texts of a page as its canvas left them (moved, typed).
     */
    override fun setTextStickers(pageIndex: Int, textStickers: List<TextStickerMetadata>) {
        val album = album ?: return
        val layouts = layouts ?: return
        val spreads = album.pages.toTwoProductPages(album, layouts).toMutableList()
        val side = if (pageIndex % 2 == 0) Side.LEFT else Side.RIGHT
        // Same rebuild as addSticker, but for the page the canvas reports rather than the current
        // page; the texts are passed as a new mutable copy of the list.
        spreads[pageIndex / 2] = spreads[pageIndex / 2].updateTextStickers(textStickers.toMutableList(), "", side, PAGE_BOUNDS, textMetrics)
        showProject(album.copy(pages = spreads.toProductPages().toAlbumPages(), lastEdited = System.currentTimeMillis()))
    }

    /**
     * The cover's title, tapped on the cover spread, opens the cover text box; the editor's shell saves its result.
     */
    override fun showCoverTextEditor() {
        val album = album ?: return
        // Without a fixed text sticker on the album, the cover text box is not opened; its
        // background is the first page's colour.
        val title = album.getFixedTextSticker() ?: return
        router.navigate(
            AlbumEditorFragmentDirections.toEditCoverTextBox(
                text = title.content,
                fontName = title.textMetadata.fontName,
                fontColor = title.textMetadata.color,
                mode = EditCoverMode.EDIT_PROJECT,
                backgroundColor = album.pages.first().backgroundColor
            )
        )
    }

    /**
     * The position is used as a page number.
     */
    override fun scrollToPhoto(position: Int) = setPageNumber(position)

    override fun updateUndoRedo() = refreshEditor()

    override fun refreshPhotos() = refreshEditor()

    override fun resetZoom() {
        // Only the view model's zoom level changes here; no redraw happens in this method.
        viewModel.zoomLevel = AlbumZoomLevel.MULTIPLE_PAGES
    }

    override fun setEditModeEnabled(isEditModeEnabled: Boolean) {
        viewModel.editMode = if (isEditModeEnabled) AlbumEditorMode.EDITING else AlbumEditorMode.NONE
    }

    override fun hideKeyboard() = ui.dismissDialog()

    /**
     * Undo is enabled exactly when the view model reports unsaved changes.
     */
    override fun showUnsavedChanges() = ui.setUndoEnabled(viewModel.hasUnsavedChanges())

    override fun hideLoading() = ui.setProgressVisible(false)

    override fun showLoading() = ui.setProgressVisible(true)

    override fun showError() = ui.setProgressVisible(false)

    /**
     * Redo needs both the flag and the view model's canRedo.
     */
    override fun setSaveEnabled(enabled: Boolean) = ui.setRedoEnabled(enabled && viewModel.canRedo())

    override fun hideSaveProgress() = ui.setProgressVisible(false)

    override fun showSaveProgress() = ui.setProgressVisible(true)

    override fun showToolbar() = ui.setToolbarVisible(true)

    override fun hideToolbar() = ui.setToolbarVisible(false)

    /**
     * The message is shown in the title.
     */
    override fun showMessage(message: String) = ui.showTitle(message)

    override fun showDiscardDialog() = ui.navigateBack()

    override fun hideMenu() = ui.finishEditing()

    override fun showEmptyState() = ui.showAlbum(null)

    override fun hideProgress() = ui.setProgressVisible(false)

    override fun showEditorMenu() = ui.showZoomControls()

    override fun showTutorial() = ui.showLayoutPicker()

    companion object {
        /**
         * The crop screen stores its result under this tag; the fragment takes it when it shows again.
         */
        const val CROP_RESULT_TAG = "updateAlbumCropPhotoResult"

        /**
         * Stickers may be placed anywhere on the page, in percent of its size.
         */
        private val PAGE_BOUNDS = RectF(0f, 0f, 100f, 100f)
    }
}
