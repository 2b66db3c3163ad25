/*
 * Rebuilds the sign-up screen's navigation arguments from a Bundle. It requires a non-null
 * navigationMode under the key "navigationMode" and throws instead of returning a partial result.
 */
package com.galtedor.ui.screens.home.account.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import java.io.Serializable

data class SignUpFragmentArgs(
  val navigationMode: NavigationSignUpMode
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignUpFragmentArgs {
      // Setting the class loader first lets the Bundle unparcel NavigationSignUpMode, a type from
      // this app's classes.
      bundle.classLoader = SignUpFragmentArgs::class.java.classLoader
      val __navigationMode : NavigationSignUpMode?
      if (bundle.containsKey("navigationMode")) {
        // Any Kotlin enum is Serializable, so an enum type passes this check and is read with a
        // plain cast.
        if (Parcelable::class.java.isAssignableFrom(NavigationSignUpMode::class.java) ||
            Serializable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
          __navigationMode = bundle.get("navigationMode") as NavigationSignUpMode?
        } else {
          throw UnsupportedOperationException(NavigationSignUpMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, separately from the missing-key
        // case below.
        if (__navigationMode == null) {
          throw IllegalArgumentException("Argument \"navigationMode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"navigationMode\" is missing and does not have an android:defaultValue")
      }
      return SignUpFragmentArgs(__navigationMode)
    }
  }
}
