/*
 * Finds a MIME type from the text after the last dot of a URL, with any query cut off first, and
 * returns the fallback when there is no dot or the lookup throws.
 */
package com.galtedor.core.utils

import android.webkit.MimeTypeMap

fun getMimeType(url: String, fallbackMimeType: String?): String? = try {
    val strippedUrl = url.stripQuery()
    val index = strippedUrl.lastIndexOf('.')
    if (index != -1) MimeTypeMap.getSingleton().getMimeTypeFromExtension(strippedUrl.substring(index + 1)) else fallbackMimeType
} catch (e: Throwable) {
    fallbackMimeType
}

private fun String.stripQuery(): String {
    val index = indexOf('?')
    if (index != -1)
        return substring(0, index)

    return this
}
