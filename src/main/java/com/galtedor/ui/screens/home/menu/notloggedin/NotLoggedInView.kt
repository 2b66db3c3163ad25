package com.galtedor.ui.screens.home.menu.notloggedin

import com.galtedor.ui.screens.home.menu.HomeMenuView

/**
 * Called back by the presenter's onShareClicked, not triggered directly by a tap.
 */
interface NotLoggedInView : HomeMenuView {
    fun showSignInPrompt()
}
