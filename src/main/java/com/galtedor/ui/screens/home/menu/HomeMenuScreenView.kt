package com.galtedor.ui.screens.home.menu

import com.galtedor.ui.screens.base.BaseView

/**
 * Shows the menu for a guest or for a logged-in user.
 */
interface HomeMenuScreenView: BaseView {

    fun showNotLoggedInMenu()

    fun showLoggedInMenu()

}
