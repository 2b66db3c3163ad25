package com.galtedor.ui.model.language

import androidx.annotation.StringRes

/**
 * Pairs a language's title string resource with its flag image path.
 */
internal data class LanguageInfoItemDetails(
    @StringRes val title: Int,
    val flagUrl: String
)
