package com.galtedor.ui.screens.home.menu.loggedin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

class HomeMenuLoggedInFragmentDirections {

    companion object {

        /**
         * Shows the logged-in menu body in the menu's own graph, whatever the caller.
         */
        fun createDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_home_menu_logged_in)
    }
}
