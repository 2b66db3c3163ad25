/*
 * A cursor that decides which MIME types a gallery page keeps.
 */
package com.galtedor.data.repository.gallery

import com.galtedor.app.filesystem.FilesystemSource

interface MimeTypeFilter : FilesystemSource.Cursor {
    fun accepts(mimeType: String?): Boolean
}
