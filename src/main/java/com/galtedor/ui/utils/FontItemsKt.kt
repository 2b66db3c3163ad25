/*
 * Pairs each font name in the list with the typeface the given FontProvider returns for it,
 * keeping the list order.
 */
package com.galtedor.ui.utils

import com.galtedor.services.fonts.FontProvider
import com.galtedor.fontpicker.FontItem

fun List<String>.toFontItems(fontsProvider: FontProvider): List<FontItem> {
    return this.map {
        FontItem(
            fontName = it,
            typeface = fontsProvider.getTypeface(it)
        )
    }
}
