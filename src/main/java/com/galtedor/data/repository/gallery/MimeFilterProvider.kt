/*
 * Supplies the gallery's listing cursor: each read builds a new filter over the supported image
 * MIME types.
 */
package com.galtedor.data.repository.gallery

import com.galtedor.app.filesystem.FilesystemSource

class MimeFilterProvider(
    supportedImageMimeTypes: List<String>,
) : FilesystemSource.FilesystemListing {

    private val mimeTypes = supportedImageMimeTypes

    override val cursor: FilesystemSource.Cursor
        get() = SupportedMimeTypeFilter(mimeTypes)
}
