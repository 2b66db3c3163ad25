/*
 * Tracks which files are selected: callers query or bulk-select files and register listeners, and
 * each listener receives the controller itself on every change.
 */
package com.galtedor.ui.screens.home.product.create.thumbnail

import com.galtedor.domain.model.filesystem.FileMetadata

interface FileSelectionController {
    val selectedCount: Int

    fun isSelected(file: FileMetadata): Boolean
    fun selectAll(files: Collection<FileMetadata>) : Boolean

    fun addListener(listener: SelectionListener)
    fun removeListener(listener: SelectionListener)
    val selectedFiles: List<FileMetadata>

    interface SelectionListener {
        fun onSelectionChanged(selection: FileSelectionController)
    }
}
