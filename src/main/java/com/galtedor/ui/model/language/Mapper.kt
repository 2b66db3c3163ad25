/*
 * Holds the languages the UI can display, keyed by code; toItem reads the title resource and flag
 * asset path from here.
 */
package com.galtedor.ui.model.language

import com.galtedor.R

internal object Mapper {

    /**
     * Keys must match languageCode exactly, or toItem's getValue throws.
     */
    val LANGUAGE_INFO_ITEMS_MAPPER = mapOf(
        "en_US" to LanguageInfoItemDetails(
            title = R.string.language_en_us,
            flagUrl = "file:///android_asset/flags/united_kingdom.png"
        ),

        "ar_KW" to LanguageInfoItemDetails(
            title = R.string.language_ar_kw,
            flagUrl = "file:///android_asset/flags/saudi_arabia.png"
        )
    )
}
