/*
 * Cursor that getPage recognizes: accept filters entries, isImageMimeType picks counted folder
 * children.
 */
package com.galtedor.data.repository.amazon

import com.galtedor.app.filesystem.FilesystemSource
import com.galtedor.domain.model.filesystem.FileMetadata

interface MediaFilter : FilesystemSource.Cursor {
    fun accept(fileMetadata: FileMetadata) : Boolean
    fun isImageMimeType(mimeType: String?): Boolean
}
