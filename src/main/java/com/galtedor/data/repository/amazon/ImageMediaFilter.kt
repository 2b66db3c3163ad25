/*
 * Keeps folders and files whose MIME type contains "image"; a null type never matches.
 */
package com.galtedor.data.repository.amazon

import com.galtedor.domain.model.filesystem.FileMetadata

class ImageMediaFilter : MediaFilter {
    override fun accept(fileMetadata: FileMetadata): Boolean = (fileMetadata.isDir ||
            fileMetadata.mimeType?.contains("image") == true)

    override fun isImageMimeType(mimeType: String?): Boolean {
        return mimeType?.contains("image") ?: false
    }
}
