/*
 * Lets the screen react to a directory being opened from a source and to the selection limit.
 */
package com.galtedor.ui.screens.home.product.create.selection

import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.ui.model.photos.PhotoSource

interface SelectionCallbacks {

    fun onOpenDirectory(photoSource: PhotoSource, dir: FileMetadata)

    fun onSelectionLimitReached()
}
