/*
 * Builds the navigation action that leaves the welcome screen and carries no arguments; the
 * private constructor means this class cannot be instantiated.
 */
package com.galtedor.ui.screens.onboarding.welcome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

class WelcomeDirections private constructor() {
    companion object {
        fun actionToNext(): NavDirections = ActionOnlyNavDirections(R.id.action_welcome_to_next)
    }
}
