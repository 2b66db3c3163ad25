/*
 * Accepts only exact, case-sensitive matches from the list; null never matches.
 */
package com.galtedor.data.repository.facebook

class ListMimeTypeFilter(private val supportedImageMimeTypes: List<String>)
    : MimeTypeFilter {
    override fun accepts(mimeType: String?) = supportedImageMimeTypes.any { it == mimeType }
}
