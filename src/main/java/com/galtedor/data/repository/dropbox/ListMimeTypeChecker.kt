/*
 * Accepts a MIME type only when it exactly equals a listed entry; null never matches.
 */
package com.galtedor.data.repository.dropbox

class ListMimeTypeChecker(private val supportedImageMimeTypes: List<String>) : MimeTypeChecker {
    override fun isSupportedMimeType(mimeType: String?): Boolean {
        return supportedImageMimeTypes.any { it == mimeType }
    }
}
