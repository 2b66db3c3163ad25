/*
 * Exposes a public setLocale that forwards the new locale to onLocaleChanged.
 */
package com.galtedor.ui.screens.base

import java.util.Locale

abstract class LocaleFragment<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    BaseMvpLocaleFragment<U, S, P>() {

    fun setLocale(locale: Locale) {
        onLocaleChanged(locale)
    }
}
