/*
 * Presents the contact screen by passing each contact action unchanged to the HomeRouter it was
 * given.
 */
package com.galtedor.ui.screens.home

import com.galtedor.account.Account
import com.galtedor.domain.model.user.isGuest
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Contact screen presenter; a guest counts as not logged in.
 */
class HomePresenter(
    private val account: Account,
    router: HomeRouter
) : BaseMvpPresenter<HomeMvpView, MvpPresenter.MvpState, HomeRouter>(router), HomeMvpPresenter {

    /**
     * Computed again on every read, so it follows the account's current guest state rather than
     * its state at construction.
     */
    override val isLoggedIn: Boolean
        get() = !account.isGuest()

    override fun callPhone(number: String) = getRouter().callPhone(number)

    override fun sendEmail(to: String) = getRouter().sendEmail(to)

    override fun openUrl(url: String) = getRouter().openUrl(url)

    override fun openChatSupport() = getRouter().openChatSupport()
}
