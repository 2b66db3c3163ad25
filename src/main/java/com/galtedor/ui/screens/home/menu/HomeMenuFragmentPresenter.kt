package com.galtedor.ui.screens.home.menu

import com.galtedor.account.Account
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.Router
import org.koin.core.component.inject

open class HomeMenuFragmentPresenter(router: Router) :
    BaseMvpPresenter<HomeMenuScreenView, Any, Router>(router),
    HomeMenuPresenter {
    private val session by inject<Account>()

    override fun start() {
        super.start()
        updateMenuForUser()
    }

    private fun updateMenuForUser() {
        // A user flagged as guest, or no user at all, gets the not-logged-in menu.
        if (session.user?.isGuest != false) {
            ui.showNotLoggedInMenu()
        } else {
            ui.showLoggedInMenu()
        }
    }
}
