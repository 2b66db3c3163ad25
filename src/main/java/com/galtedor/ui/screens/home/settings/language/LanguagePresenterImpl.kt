/*
 * Drives the language picker. On start it gives the view the languages from UserSettings and the
 * language passed at construction. On a row tap it returns that item and asks the view to close.
 */
package com.galtedor.ui.screens.home.settings.language

import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.language.LanguageInfoItem
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.Router

class LanguagePresenterImpl(
    private val language: LanguageInfo?,
    router: Router
) :
    BaseMvpPresenter<LanguageView, Any, Router>(router),
    LanguagePresenter {


    override fun start() {
        super.start()
        ui.returnLanguage(null, false)
        ui.showLanguages(UserSettings.getLanguages(), language)
    }

    override fun onLanguageSelected(item: LanguageInfoItem) {
        ui.returnLanguage(item, true)
    }

}
