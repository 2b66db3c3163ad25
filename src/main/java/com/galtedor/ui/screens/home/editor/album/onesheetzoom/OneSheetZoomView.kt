/*
 * Declares what a presenter can ask of the one-sheet zoom editor screen: restoring saved editor
 * state, navigation and dialogs, zoom and page selection, sticker and photo editing, undo and redo
 * toggles, and enabling or disabling controls. Beyond BaseView it also exposes a lifecycle
 * coroutine scope and a typed component lookup.
 */
package com.galtedor.ui.screens.home.editor.album.onesheetzoom

import androidx.lifecycle.LifecycleCoroutineScope
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutTypes
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.screens.home.editor.album.AlbumZoomLevel
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.textsticker.TextStickerOption

interface OneSheetZoomView : BaseView {

    /**
     * Every argument is nullable, so an implementation has to cope with any of the album, layouts,
     * page count or selection being absent.
     */
    fun restoreEditorState(
        album: Album?,
        layouts: List<Layout>?,
        pageCount: Int?,
        selectedItem: SelectedItem?
    )

    fun finishEditing()
    fun showZoomControls()
    fun applyTextStickerOption(option: TextStickerOption)
    fun setSelectedPage(position: Int?)
    fun setZoomLevel(zoomLevel: AlbumZoomLevel)
    fun navigateBack()
    fun showLayoutPicker()
    fun setProgressVisible(visible: Boolean)
    fun showTitle(title: String?)
    fun applyLayoutType(layoutType: LayoutTypes, projectId: Long?, pageId: Long?)
    fun showAlbum(album: Album?)
    fun updateStickerBounds(page: Int, id: Sticker, centerX: Float?, centerY: Float?, rotation: RectF)
    fun showTextStickerEditor(page: Int, sticker: TextStickerMetadata, creationMode: Boolean)
    fun showStickerPicker()
    fun setPhotosEditable(enableEditingPhotos: Boolean)
    fun showPhotoPicker()
    fun setRedoEnabled(enabled: Boolean)
    fun setUndoEnabled(enabled: Boolean)
    fun showPhotoDetails(photo: Photo)
    fun clearUndoHistory()
    fun setToolbarVisible(visible: Boolean)
    /**
     * The four flags are independent, so one call can, for example, keep navigation on while
     * turning canvas zoom, actions and rotation off.
     */
    fun setControlsEnabled(
        canvasZoomEnabled: Boolean,
        navigationEnabled: Boolean,
        actionsEnabled: Boolean,
        rotationEnabled: Boolean
    )

    fun setColumnCount(column: Int)
    fun setPageCount(pageCount: Int?)
    fun setPageBackground(color: Color)
    fun setDragEnabled(enabled: Boolean)
    fun setSelectedItem(item: SelectedItem?)
    fun updateZoomForPosition(position: Int, zoom: AlbumZoomLevel)
    fun setZoomLevelForPage(position: Int, zoomLevel: AlbumZoomLevel)
    fun saveAlbum()
    fun setCurrentLayout(layout: Layout?)
    fun setSelectedIndex(selectedIndex: Int?)
    fun resetLayout()
    fun showPreview()
    fun dismissDialog()
    /**
     * The result is nullable, so callers must handle the case where no component of the requested
     * type is available.
     */
    fun <T> getComponent(componentType: Class<T>): T?
    val lifecycleScope: LifecycleCoroutineScope
}
