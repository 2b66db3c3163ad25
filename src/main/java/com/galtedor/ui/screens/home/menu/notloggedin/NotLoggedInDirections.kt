package com.galtedor.ui.screens.home.menu.notloggedin

import androidx.navigation.NavDirections
import com.galtedor.CartNavDirections

class NotLoggedInDirections {
    companion object {
        /**
         * Builds the global checkout action, which takes no arguments.
         */
        fun createDirections(): NavDirections = CartNavDirections.checkoutAction()
    }
}
