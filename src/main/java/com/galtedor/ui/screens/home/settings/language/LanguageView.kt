/*
 * Calls the language presenter makes on its view: show the options with the active language, and
 * return a result, optionally closing.
 */
package com.galtedor.ui.screens.home.settings.language

import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.model.language.LanguageInfoItem
import com.galtedor.ui.screens.base.BaseView

interface LanguageView : BaseView {

    fun showLanguages(languagesList: List<LanguageInfo>, activeLanguage: LanguageInfo?)

    fun returnLanguage(item: LanguageInfoItem?, dismiss: Boolean)

}
