package com.galtedor.ui.screens.home

import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Presenter of the contact screen: each contact row goes to the router.
 */
interface HomeMvpPresenter : MvpPresenter<HomeMvpView, MvpPresenter.MvpState> {
    val isLoggedIn: Boolean

    fun callPhone(number: String)

    fun sendEmail(to: String)

    fun openUrl(url: String)

    fun openChatSupport()
}
