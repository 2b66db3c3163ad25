/*
 * Hands out a fresh ListMimeTypeChecker over the configured MIME types each time its cursor is
 * read.
 */
package com.galtedor.data.repository.dropbox

import com.galtedor.app.filesystem.FilesystemSource

class DropboxMimeTypeFilterFactory(private val supportedImageMimeTypes: List<String>) : FilesystemSource.FilesystemListing {

    override val cursor: FilesystemSource.Cursor
        get() = ListMimeTypeChecker(supportedImageMimeTypes)
}
