/*
 * Presenter contract for the signed-in menu, adding referral-program navigation to the shared menu
 * actions.
 */
package com.galtedor.ui.screens.home.menu.loggedin

import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.menu.HomeMenuActions

interface HomeMenuLoggedInPresenter : MvpPresenter<HomeMenuLoggedInView, Any>, HomeMenuActions {
    fun openReferralProgram()
}
