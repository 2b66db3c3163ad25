/*
 * Lists the user actions that the select-language fragment forwards to its presenter.
 */
package com.galtedor.ui.screens.onboarding.selectlanguage

import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.ui.screens.base.MvpPresenter

interface SelectLanguagePresenter : MvpPresenter<SelectLanguageView, Any> {

    fun onLanguageClicked()

    fun onLanguageSelected(languageInfo: LanguageInfo)

    fun onNextClicked()

    fun onBack()
}
