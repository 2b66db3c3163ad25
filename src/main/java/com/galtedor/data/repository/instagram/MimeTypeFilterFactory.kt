/*
 * Serves the repository's listing, building a new MimeTypeFilter over the supported image types
 * whenever its cursor is read.
 */
package com.galtedor.data.repository.instagram

import com.galtedor.app.filesystem.FilesystemSource

class MimeTypeFilterFactory(private val supportedImageMimeTypes: List<String>) : FilesystemSource.FilesystemListing {
    override val cursor: FilesystemSource.Cursor get() = MimeTypeFilter(supportedImageMimeTypes)
}
