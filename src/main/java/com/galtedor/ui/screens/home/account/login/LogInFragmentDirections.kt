package com.galtedor.ui.screens.home.account.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LogInFragmentDirections private constructor() {

    companion object Factory {

        /**
         * Navigates by action id alone and passes no arguments.
         */
        fun actionLogInToSignUp(): NavDirections = ActionOnlyNavDirections(2131361942)
    }
}
