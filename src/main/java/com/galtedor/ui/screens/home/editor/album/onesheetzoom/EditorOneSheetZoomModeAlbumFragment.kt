/*
 * Shows one album spread at the album editor's zoomed-in level and passes taps, layout picks and
 * crop or remove requests to its presenter. The presenter drives it through OneSheetZoomView.
 * setSelectedPage stores a page index, and restoreEditorState later turns that index into a spread
 * (page / 2) and binds the spread, its selection and the page count. Zoom-level changes and undo
 * and redo state go up to the parent AlbumEditorFragment. The crop screen's result arrives through
 * FragmentResultStore and is applied in onStart.
 */
package com.galtedor.ui.screens.home.editor.album.onesheetzoom

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.CoverInfo.Companion.toCoverInfo
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.model.photo.PhotoMetadata
import com.galtedor.ui.model.photo.toDomain
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragment
import com.galtedor.ui.screens.home.editor.album.AlbumZoomLevel
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.widget.bottomaction.editproduct.ProductEditPhotoBottomActionView
import com.galtedor.ui.widget.layout.LayoutPickerView
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.review.album.ReviewProductPageView
import com.galtedor.ui.widget.textsticker.TextStickerOption
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.get

/**
 * The album editor's one-spread screen: the spread of the current page, its layouts to pick from, and for a
 * tapped photo slot crop and remove.
 */
class EditorOneSheetZoomModeAlbumFragment :
    BaseMvpFragment<OneSheetZoomView, OneSheetZoomPresenterContract.ViewState, OneSheetZoomPresenterContract>(), OneSheetZoomView {

    override val layoutRes = R.layout.screen_editor_one_sheet_zoom_mode_album
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ALBUM_EDITOR_ONE_SHEET_ZOOM_LEVEL

    /**
     * A page index, not a spread index: page 5 lives in spread 5 / 2 = 2, whose left page is 4 and
     * right page is 5.
     */
    private var selectedPage = 0
    /**
     * Both flags are kept because the parent's setPageControls takes undo and redo together, so
     * each setter must pass the other's last value.
     */
    private var undoEnabled = false
    private var redoEnabled = false

    /**
     * Looked up on every access through requireView, so these throw IllegalStateException while
     * the fragment has no view.
     */
    private val spreadView get() = requireView().findViewById<ReviewProductPageView>(R.id.reviewProductPageView)
    private val layoutPickerView get() = requireView().findViewById<LayoutPickerView>(R.id.layoutPickerView)
    private val photoActionView get() = requireView().findViewById<ProductEditPhotoBottomActionView>(R.id.photoActionView)

    /**
     * The hosting activity must implement HomeRouter, or this cast throws ClassCastException.
     */
    override fun createPresenter(): OneSheetZoomPresenterContract = EditorOneSheetZoomModeAlbumFragmentPresenter(activity as HomeRouter)

    override fun createMvpFactory() = OneSheetZoomStateSaver()

    override fun getUi(): OneSheetZoomView = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // spreadCallback is a property set at construction, so it already holds its object when
        // this runs.
        spreadView.setCallback(spreadCallback)
        // The app's Picasso holds the handler that draws the layouts' thumbnails.
        layoutPickerView.picasso = get<Picasso>()
        layoutPickerView.clickListener = object : LayoutPickerView.OnLayoutClickListener {
            override fun onLayoutClick(layout: Layout) = presenter.showLayout(layout)
        }
        // Crop and remove only notify the presenter; the cropped photo comes back later, in
        // onStart.
        photoActionView.callback = object : ProductEditPhotoBottomActionView.EditPhotoCallback {
            override fun onCrop() = presenter.showCropTool()
            override fun onRemove() = presenter.showNoPhotos()
        }
    }

    override fun onStart() {
        super.onStart()
        // The crop screen's result, taken once.
        FragmentResultStore.take(EditorOneSheetZoomModeAlbumFragmentPresenter.CROP_RESULT_TAG)?.let { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                // The crop result must carry updatedPhotoMetadata; without it, the !! throws
                // NullPointerException.
                val metadata: PhotoMetadata = result.args.getParcelable("updatedPhotoMetadata")!!
                presenter.showPhotoMetadata(metadata.toDomain())
            }
        }
    }

    /**
     * Passes the class to findParent widened to Any, so a matching parent comes back cast to T
     * without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getComponent(componentType: Class<T>): T? = findParent(componentType as Class<Any>) as T?

    override fun setSelectedPage(position: Int?) {
        // A null position selects the first page.
        selectedPage = position ?: 0
    }

    /**
     * Binds the spread that holds the selected page, and the selection on it.
     */
    override fun restoreEditorState(album: Album?, layouts: List<Layout>?, pageCount: Int?, selectedItem: SelectedItem?) {
        // Without both an album and layouts nothing is rebound; only the spread view's visibility
        // follows whether album is null.
        if (album == null || layouts == null) {
            showAlbum(album)
            return
        }
        val spreads = album.pages.toTwoProductPages(album, layouts)
        // A spread index past the end stops the method here, and the spread, page count and
        // selection stay as they were. Example: selectedPage 5 with 3 spreads gives index 2,
        // hasPrevious true, and hasNext 2 < 2, which is false.
        val spread = spreads.getOrNull(selectedPage / 2) ?: return
        spreadView.setPages(
            spread.leftProductPage, spread.rightProductPage, album.toCoverInfo(), selectedPage / 2,
            hasPrevious = selectedPage / 2 > 0, hasNext = selectedPage / 2 < spreads.size - 1
        )
        setPageCount(pageCount)
        setSelectedItem(selectedItem)
    }

    override fun setSelectedItem(item: SelectedItem?) {
        // An even pageIndex is the spread's left page and an odd one its right page, so only one
        // side gets the item; a null item clears both sides.
        val left = item?.takeIf { it.pageIndex % 2 == 0 }
        val right = item?.takeIf { it.pageIndex % 2 == 1 }
        spreadView.setSelectedItems(ReviewProductPageView.SelectedData.create(left), ReviewProductPageView.SelectedData.create(right))
        // The photo actions show only while a photo slot is selected.
        setPhotosEditable(item?.type == SelectedItem.ItemType.PHOTO)
    }

    override fun setPhotosEditable(enableEditingPhotos: Boolean) {
        photoActionView.isVisible = enableEditingPhotos
    }

    override fun applyLayoutType(layoutType: LayoutTypes, projectId: Long?, pageId: Long?) {
        layoutPickerView.updateLayout(layoutType, projectId, pageId)
    }

    override fun setCurrentLayout(layout: Layout?) {
        layoutPickerView.setCurrentLayout(layout)
    }

    override fun showTitle(title: String?) {
        requireView().findViewById<TextView>(R.id.pageTitleTextView).text = title
    }

    override fun setPageCount(pageCount: Int?) {
        // The page count is kept as the title's content description, not its text; null clears it.
        requireView().findViewById<TextView>(R.id.pageTitleTextView).contentDescription = pageCount?.toString()
    }

    override fun showAlbum(album: Album?) {
        spreadView.isVisible = album != null
    }

    override fun finishEditing() {
        // Clears the spread's selection and hides the photo actions without telling the presenter.
        spreadView.clearSelection()
        setPhotosEditable(false)
    }

    /**
     * showZoomControls and showLayoutPicker both just show the layout picker; setToolbarVisible
     * below toggles the same view.
     */
    override fun showZoomControls() {
        layoutPickerView.isVisible = true
    }

    override fun showLayoutPicker() {
        layoutPickerView.isVisible = true
    }

    override fun setToolbarVisible(visible: Boolean) {
        layoutPickerView.isVisible = visible
    }

    /**
     * Both go to the base fragment's showLoading; dismissDialog only hides the loading indicator.
     */
    override fun setProgressVisible(visible: Boolean) = showLoading(visible)

    override fun dismissDialog() = showLoading(false)

    override fun setZoomLevel(zoomLevel: AlbumZoomLevel) {
        // Without an AlbumEditorFragment ancestor, the request is dropped.
        findParent(AlbumEditorFragment::class.java)?.showZoomLevel(zoomLevel)
    }

    /**
     * Going back leaves this level for the multi-page level; preview switches to the two-page
     * level.
     */
    override fun navigateBack() = setZoomLevel(AlbumZoomLevel.MULTIPLE_PAGES)

    override fun showPreview() = setZoomLevel(AlbumZoomLevel.TWO_PAGES)

    override fun setUndoEnabled(enabled: Boolean) {
        undoEnabled = enabled
        findParent(AlbumEditorFragment::class.java)?.setPageControls(true, enabled, redoEnabled)
    }

    override fun setRedoEnabled(enabled: Boolean) {
        redoEnabled = enabled
        findParent(AlbumEditorFragment::class.java)?.setPageControls(true, undoEnabled, enabled)
    }

    override fun setControlsEnabled(canvasZoomEnabled: Boolean, navigationEnabled: Boolean, actionsEnabled: Boolean, rotationEnabled: Boolean) {
        // actionsEnabled turns the layout picker and the photo actions on or off together.
        layoutPickerView.isEnabled = actionsEnabled
        photoActionView.isEnabled = actionsEnabled
    }

    override fun setPageBackground(color: Color) {
        spreadView.setBackgroundColor(color.color)
    }

    override fun updateStickerBounds(page: Int, id: Sticker, centerX: Float?, centerY: Float?, rotation: RectF) = spreadView.refreshPages()

    override fun resetLayout() = spreadView.refreshPages()

    /**
     * These three only store the page index; the spread is rebound on the next restoreEditorState.
     */
    override fun updateZoomForPosition(position: Int, zoom: AlbumZoomLevel) = setSelectedPage(position)

    override fun setZoomLevelForPage(position: Int, zoomLevel: AlbumZoomLevel) = setSelectedPage(position)

    override fun setSelectedIndex(selectedIndex: Int?) = setSelectedPage(selectedIndex)

    override fun setColumnCount(column: Int) {
        // More than one column draws both pages of the spread.
        spreadView.renderTwoPages = column > 1
    }

    override fun setDragEnabled(enabled: Boolean) {
        spreadView.isEnabled = enabled
    }

    /**
     * Clearing the history only disables undo; redo keeps its state.
     */
    override fun clearUndoHistory() = setUndoEnabled(false)

    /**
     * These editor requests are answered with a presenter refresh rather than handled in this
     * fragment.
     */
    override fun saveAlbum() = presenter.refreshEditor()

    override fun applyTextStickerOption(option: TextStickerOption) = presenter.refreshEditor()

    override fun showTextStickerEditor(page: Int, sticker: TextStickerMetadata, creationMode: Boolean) = presenter.setPageNumber(page)

    override fun showStickerPicker() = presenter.refreshEditor()

    override fun showPhotoPicker() = presenter.refreshEditor()

    override fun showPhotoDetails(photo: Photo) = presenter.showPhoto(photo)

    /**
     * Taps on the spread: a photo slot, sticker or text sticker selects it on its page (the left page is the even
     * one of the spread, userData being the spread's index).
     */
    private val spreadCallback = object : ReviewProductPageView.ReviewCallback {
        private fun select(type: SelectedItem.ItemType, left: Int?, right: Int?, userData: Any?) {
            // If userData is not an Int spread index, the tap ends here without reaching the
            // presenter.
            val spread = userData as? Int ?: return
            // The left slot wins when both sides report one. Example: spread 2 with right slot 1
            // gives SelectedItem(type, 5, 1); if both are null, null is passed to
            // showSelectedItem.
            val item = when {
                left != null -> SelectedItem(type, spread * 2, left)
                right != null -> SelectedItem(type, spread * 2 + 1, right)
                else -> null
            }
            presenter.showSelectedItem(item)
        }

        override fun onPhotoClicked(selectedLeft: Int?, selectedRight: Int?, userData: Any?) =
            select(SelectedItem.ItemType.PHOTO, selectedLeft, selectedRight, userData)

        override fun onStickerSelected(selectedLeft: Int?, selectedRight: Int?, userData: Any?) {
            // Unlike a photo tap, a sticker tap with neither side set is ignored rather than
            // passing null.
            if (selectedLeft != null || selectedRight != null) select(SelectedItem.ItemType.STICKER, selectedLeft, selectedRight, userData)
        }

        override fun onTextStickerSelected(selectedLeft: Int?, selectedRight: Int?, userData: Any?) {
            if (selectedLeft != null || selectedRight != null) select(SelectedItem.ItemType.TEXT_STICKER, selectedLeft, selectedRight, userData)
        }

        override fun onTextStickerEditEnded(userData: Any?) = presenter.clearSelection()

        override fun onTextStickersChanged(left: List<TextStickerMetadata>?, right: List<TextStickerMetadata>?, userData: Any?) {
            val spread = userData as? Int ?: return
            // Each side's list is stored under its page index: spread * 2 for the left page and
            // spread * 2 + 1 for the right.
            if (left != null) presenter.setTextStickers(spread * 2, left)
            if (right != null) presenter.setTextStickers(spread * 2 + 1, right)
        }

        override fun onTextStickerEditRequested(userData: Any?) {
            // Only an edit request from spread index 0 opens the cover text editor; userData == 0
            // compares against the boxed value, so a non-Int never matches.
            if (userData == 0) presenter.showCoverTextEditor()
        }

        override fun onStickersChanged(left: List<StickerMetadata>?, right: List<StickerMetadata>?, userData: Any?) = Unit
    }
}
