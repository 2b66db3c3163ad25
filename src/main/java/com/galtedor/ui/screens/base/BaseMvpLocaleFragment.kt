package com.galtedor.ui.screens.base

import java.util.Locale

/**
 * MVP fragment that can change the language of its host activity.
 */
abstract class BaseMvpLocaleFragment<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    BaseMvpFragment<U, S, P>() {

    /**
     * Passes the locale to the host activity when it is locale aware.
     */
    open fun onLocaleChanged(locale: Locale) {
        (activity as? BaseMvpLocaleAwareActivity<*, *, *>)?.setLocale(locale)
    }
}
