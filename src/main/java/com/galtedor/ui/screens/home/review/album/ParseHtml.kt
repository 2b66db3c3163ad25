/*
 * Converts an HTML string into styled Spanned text, using legacy-mode block separation.
 */
package com.galtedor.ui.screens.home.review.album

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.parseHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
