/*
 * Accepts a MIME type only when it exactly equals one of the supported types, so null never
 * matches.
 */
package com.galtedor.data.repository.gallery

class SupportedMimeTypeFilter(
    supportedImageMimeTypes: List<String>,
) : MimeTypeFilter {

    private val mimeTypes = supportedImageMimeTypes

    override fun accepts(mimeType: String?): Boolean {
        return mimeTypes.any { it == mimeType }
    }
}
