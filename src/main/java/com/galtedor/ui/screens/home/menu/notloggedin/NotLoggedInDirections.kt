package com.galtedor.ui.screens.home.menu.notloggedin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

class NotLoggedInDirections {
    companion object {
        /**
         * Shows the guest's menu body in the menu's own graph; the action takes no arguments.
         */
        fun createDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_home_menu_not_logged_in)
    }
}
