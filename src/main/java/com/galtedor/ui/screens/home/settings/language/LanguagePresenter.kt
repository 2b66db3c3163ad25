/*
 * Declares the presenter contract for the language picker and adds the handler for a tapped
 * language row.
 */
package com.galtedor.ui.screens.home.settings.language

import com.galtedor.ui.model.language.LanguageInfoItem
import com.galtedor.ui.screens.base.MvpPresenter

interface LanguagePresenter : MvpPresenter<LanguageView, Any> {

    fun onLanguageSelected(item: LanguageInfoItem)

}
