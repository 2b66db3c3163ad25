/*
 * A listing cursor that also decides which MIME types are supported.
 */
package com.galtedor.data.repository.dropbox

import com.galtedor.app.filesystem.FilesystemSource

interface MimeTypeChecker : FilesystemSource.Cursor {
    fun isSupportedMimeType(mimeType: String?): Boolean
}
