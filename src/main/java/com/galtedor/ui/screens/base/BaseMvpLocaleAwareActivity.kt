package com.galtedor.ui.screens.base

import java.util.Locale

/**
 * MVP activity whose screens can switch the app language at run time.
 */
abstract class BaseMvpLocaleAwareActivity<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    BaseMvpActivity<U, S, P>() {

    /**
     * Applies the locale to the app; the activity is recreated with it.
     */
    fun setLocale(locale: Locale) {
        setAppLocale(locale)
    }
}
