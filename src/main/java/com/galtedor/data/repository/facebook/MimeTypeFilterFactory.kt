/*
 * Serves as the listing whose cursor is a fresh ListMimeTypeFilter over the supported types on
 * each read.
 */
package com.galtedor.data.repository.facebook

import com.galtedor.app.filesystem.FilesystemSource.Cursor
import com.galtedor.app.filesystem.FilesystemSource.FilesystemListing

class MimeTypeFilterFactory(private val supportedImageMimeTypes: List<String>)
    : FilesystemListing {
    override val cursor: Cursor
        get() = ListMimeTypeFilter(supportedImageMimeTypes)
}
