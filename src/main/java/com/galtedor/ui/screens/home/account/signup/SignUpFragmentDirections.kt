/*
 * Builds the navigation action from the sign-up screen to the log-in screen, carrying a
 * NavigationSignUpMode argument. The companion factory wraps the mode in a private data class, and
 * the navigation component reads its action id and argument bundle.
 */
package com.galtedor.ui.screens.home.account.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import java.io.Serializable

class SignUpFragmentDirections {
  private data class ActionSignUpFragmentToLogInFragment(
    val navigationMode: NavigationSignUpMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUp_to_logIn

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check picks the Bundle method. Parcelable is tried first, then Serializable,
      // which also covers any enum. Any other type throws when the arguments are requested, not
      // when the action is built.
      if (Parcelable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
        result.putParcelable("navigationMode", this.navigationMode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
        result.putSerializable("navigationMode", this.navigationMode as Serializable)
      } else {
        throw UnsupportedOperationException(NavigationSignUpMode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionToLogIn(navigationMode: NavigationSignUpMode): NavDirections =
        ActionSignUpFragmentToLogInFragment(navigationMode)
  }
}
