/*
 * A pagination cursor that also decides which MIME types a listing keeps.
 */
package com.galtedor.data.repository.facebook

import com.galtedor.app.filesystem.FilesystemSource

interface MimeTypeFilter : FilesystemSource.Cursor {
    fun accepts(mimeType: String?): Boolean
}
