/*
 * Builds the navigation directions to the sign-up screen by delegating to the global directions
 * with the given sign-up mode.
 */
package com.galtedor.ui.screens.home.account.discounts

import androidx.navigation.NavDirections
import com.galtedor.GlobalNavDirections
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode

class DiscountNavigation {
    companion object {
        fun getSignUpDirections(navigationMode: NavigationSignUpMode): NavDirections {
            return GlobalNavDirections.signUpDirections(navigationMode)
        }
    }
}
