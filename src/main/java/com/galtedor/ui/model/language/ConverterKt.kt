/*
 * Turns languages into list items, taking each one's title and flag from its code's Mapper entry.
 */
package com.galtedor.ui.model.language

import android.content.Context
import com.galtedor.App
import com.galtedor.domain.model.language.LanguageInfo

fun LanguageInfo.toItem(
    context: Context = App.instance.applicationContext
) = LanguageInfoItem(
    languageInfo = this,
    title = context.resources.getString(
        Mapper.LANGUAGE_INFO_ITEMS_MAPPER.getValue(languageCode).title
    ),
    flagUrl = Mapper.LANGUAGE_INFO_ITEMS_MAPPER.getValue(languageCode).flagUrl
)

fun List<LanguageInfo>.toItems(
    context: Context
) = this.map { it.toItem(context) }
