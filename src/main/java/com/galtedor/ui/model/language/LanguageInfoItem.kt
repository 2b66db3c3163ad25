/*
 * Option-list entry for a language: it exposes the wrapped LanguageInfo as the item, the flag URL
 * as the image and no subtitle.
 */
package com.galtedor.ui.model.language

import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.screens.dialog.list.OptionItem

class LanguageInfoItem(
    val languageInfo: LanguageInfo,
    override val title: String,
    val flagUrl: String
) : OptionItem<LanguageInfo> {

    override val item: LanguageInfo
        get() = languageInfo

    override val subtitle: String? = null

    override val imageUrl = flagUrl
}
