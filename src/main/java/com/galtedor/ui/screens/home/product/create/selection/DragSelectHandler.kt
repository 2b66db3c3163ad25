/*
 * Connects the drag-select library to the photo adapter. The library asks about rows by adapter
 * position, and each position is turned into a FileMetadata through PhotosBaseAdapter.getItem.
 * Reads come from the selection controller, which reports false when it is null. Changes are not
 * stored here; they go to the injected action.
 */
package com.galtedor.ui.screens.home.product.create.selection

import com.afollestad.dragselectrecyclerview.DragSelectReceiver
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.screens.home.product.create.thumbnail.FileSelectionController

class DragSelectHandler(
    private var photosBaseAdapter: PhotosBaseAdapter,
    private var selectionProvider: FileSelectionController?,
    private val setPhotoSelectedAction: (FileMetadata, Boolean) -> Unit
) :
    DragSelectReceiver {

    override fun setSelected(position: Int, selected: Boolean) {
        val item = photosBaseAdapter.getItem(position)
        if (item != null) {
            setPhotoSelectedAction(item, selected)
        }
    }

    override fun isSelected(position: Int): Boolean {
        val item = photosBaseAdapter.getItem(position)
        return if (item != null) {
            selectionProvider?.isSelected(item) ?: false
        } else {
            true
        }
    }

    /**
     * Header rows are excluded, so a drag across a section title never selects it.
     */
    override fun isIndexSelectable(position: Int): Boolean {
        return !photosBaseAdapter.isHeader(position)
    }

    override fun getItemCount(): Int = photosBaseAdapter.getItemCount()
}
