/*
 * Lets the presenter show the chosen language and open the language picker with a preselection.
 */
package com.galtedor.ui.screens.onboarding.selectlanguage

import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.screens.base.MvpView

interface SelectLanguageView : MvpView {

    fun showSelectedLanguage(languageInfo: LanguageInfo)

    fun showLanguages(selectedLanguage: LanguageInfo)
}
