/*
 * Holds the screen's photo selection in a SelectionManager and turns item and section clicks into
 * selection changes. It also triggers FeedbackHelper calls and screen callbacks. When
 * SelectionManager returns false, the code treats it as reaching the selection limit. Callbacks is
 * nullable, so events are dropped while no screen is attached. Call initialize before anything
 * else to set the limit and the starting selection.
 */
package com.galtedor.ui.screens.home.product.create.selection

import androidx.lifecycle.ViewModel
import com.galtedor.device.helpers.FeedbackHelper
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.model.common.Size
import com.galtedor.ui.model.photos.PhotoSource
import com.galtedor.ui.screens.home.product.create.photos.pick.SelectionManager

class PhotosSelectionViewModel : ViewModel() {
    private var initialized: Boolean = false
    val selectionState = SelectionManager()

    var callbacks: SelectionCallbacks? = null

    var size: Size? = null


    /**
     * Directories are opened through the callback instead of being selected. For files,
     * FeedbackHelper gets false on success, and true plus a limit callback when the toggle is
     * refused.
     */
    private fun handleItemClick(itemSource: PhotoSource, item: FileMetadata) {
        if (item.isDir) {
            callbacks?.onOpenDirectory(itemSource, item)
        } else if (selectionState.toggleSelection(item)) {
            FeedbackHelper.perform(false)
        } else {
            FeedbackHelper.perform(true)
            callbacks?.onSelectionLimitReached()
        }
    }

    fun onItemClick(itemSource: PhotoSource, item: FileMetadata) {
        handleItemClick(itemSource, item)
    }

    fun onSectionClick(itemSource: PhotoSource, section: List<FileMetadata>) {
        // The section is toggled as a whole; a false result is passed on as the limit flag.
        val limitReached = !selectionState.toggleSection(section)
        FeedbackHelper.perform(limitReached)
        if (limitReached) {
            callbacks?.onSelectionLimitReached()
        }
    }

    fun onItemSelectionChanged(itemSource: PhotoSource, item: FileMetadata, selected: Boolean) {
        // Unlike clicks, a refused drag-selection gives no FeedbackHelper call, only the limit
        // callback.
        val result = selectionState.setSelected(item, selected)
        if (!result) {
            callbacks?.onSelectionLimitReached()
        }
    }

    fun initialize(
        maxPhotos: Int, defaultSelectedPhotos: List<FileMetadata>?, canvasSize: Size?
    ) {
        // Only the first call takes effect, so a second screen attach does not reset the
        // selection. Later calls with other limits or photos are ignored.
        if (initialized) {
            return
        }
        initialized = true

        this.size = canvasSize
        selectionState.setMaxSelection(maxPhotos)
        selectionState.replaceSelection(defaultSelectedPhotos)
    }
}
