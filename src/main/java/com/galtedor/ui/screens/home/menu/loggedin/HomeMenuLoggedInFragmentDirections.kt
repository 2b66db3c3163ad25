package com.galtedor.ui.screens.home.menu.loggedin

import androidx.navigation.NavDirections
import com.galtedor.CartNavDirections

class HomeMenuLoggedInFragmentDirections {

    companion object {

        /**
         * Always returns the cart action, whatever the caller.
         */
        fun createDirections(): NavDirections = CartNavDirections.cartAction()
    }
}
