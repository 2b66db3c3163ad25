/*
 * Actions the guest menu fragment calls: the shared HomeMenuActions plus navigateToSignUp, used by
 * its header banner.
 */
package com.galtedor.ui.screens.home.menu.notloggedin

import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.menu.HomeMenuActions

interface NotLoggedInPresenter : MvpPresenter<NotLoggedInView, Any>, HomeMenuActions {
    fun navigateToSignUp()
}
