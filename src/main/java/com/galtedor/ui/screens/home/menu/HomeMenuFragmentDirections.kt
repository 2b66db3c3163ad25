package com.galtedor.ui.screens.home.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import java.io.Serializable

class HomeMenuFragmentDirections private constructor() {
    private class HomeMenuToLoginGraphAction(
            private val navigationMode: NavigationSignUpMode
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Bundle has no generic put, so the value is stored by whichever interface the
                // type implements, Parcelable checked first. Enums are Serializable, so they take
                // the second branch.
                if (Parcelable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
                    result.putParcelable("navigationMode", navigationMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
                    result.putSerializable("navigationMode", navigationMode as Serializable)
                } else {
                    // Fails when arguments are read, not when the action is built.
                    throw UnsupportedOperationException(NavigationSignUpMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override val actionId: Int
            get() = R.id.actionHomeMenuFragmentToLoginGraph

        /**
         * Equality and hash depend only on navigationMode, so two actions with the same mode are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as HomeMenuToLoginGraphAction

            return navigationMode == other.navigationMode
        }

        override fun hashCode(): Int {
            return navigationMode.hashCode()
        }

        override fun toString(): String {
            return "ActionHomeMenuFragmentToLoginGraph(navigationMode=$navigationMode)"
        }
    }

    companion object {
        /**
         * Actions without arguments use ActionOnlyNavDirections and need no custom class.
         */
        fun actionSignIn(): NavDirections =
                ActionOnlyNavDirections(R.id.actionHomeMenuFragmentToSignInFragment)

        fun actionSignUp(): NavDirections =
                ActionOnlyNavDirections(R.id.actionHomeMenuFragmentToSignUpFragment)

        fun actionProfile(): NavDirections =
                ActionOnlyNavDirections(R.id.actionHomeMenuFragmentToProfileFragment)

        fun actionToLoginGraph(navigationMode: NavigationSignUpMode): NavDirections =
                HomeMenuToLoginGraphAction(navigationMode)

        fun actionToPayments(): NavDirections =
                ActionOnlyNavDirections(R.id.actionHomeMenuFragment_to_paymentsFragment)
        fun actionToOrders(): NavDirections =
                ActionOnlyNavDirections(R.id.actionHomeMenuFragment_to_ordersFragment)

        fun actionHomeMenuToAbout(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_aboutFragment)

        fun actionHomeMenuToProjects(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_projectsFragment)
    }
}
