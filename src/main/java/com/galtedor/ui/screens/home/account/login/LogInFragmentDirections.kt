/*
 * Supplies the navigation actions the log-in screen can take: to sign-up and to password reset.
 */
package com.galtedor.ui.screens.home.account.login

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode

/**
 * The constructor is private, so this is used only through the Factory companion.
 */
class LogInFragmentDirections private constructor() {

    companion object Factory {

        /**
         * Sign-up takes the same navigation mode as log-in.
         */
        fun actionLogInToSignUp(navigationMode: NavigationSignUpMode): NavDirections = object : NavDirections {
            override fun getActionId(): Int = R.id.action_logIn_to_signUp

            // The mode is stored under "navigationMode", the key LogInFragmentArgs.fromBundle
            // reads.
            override fun getArguments(): Bundle = bundleOf("navigationMode" to navigationMode)
        }

        /**
         * Reset password needs no arguments, so an action-only direction is enough.
         */
        fun actionLogInToResetPassword(): NavDirections = ActionOnlyNavDirections(R.id.action_logIn_to_resetPassword)
    }
}
