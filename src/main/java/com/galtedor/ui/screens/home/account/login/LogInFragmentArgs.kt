/*
 * Builds the log-in screen's typed navigation arguments from a Bundle, which holds one required
 * navigation mode. fromBundle reads the "navigationMode" key and throws rather than falling back
 * to a default.
 */
package com.galtedor.ui.screens.home.account.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import java.io.Serializable

data class LogInFragmentArgs(
    val navigationMode: NavigationSignUpMode
) : NavArgs {

    companion object {

        @kotlin.jvm.JvmStatic
        fun fromBundle(bundle: Bundle): LogInFragmentArgs {
            // The class loader is set first so the bundle can unmarshal the app's own mode type
            // when get is called.
            bundle.classLoader = LogInFragmentArgs::class.java.classLoader
            val __navigationMode : NavigationSignUpMode?
            if (bundle.containsKey("navigationMode")) {
                // The check is made on the declared type, not on the stored value. Enums pass
                // because Java enums are Serializable.
                if (Parcelable::class.java.isAssignableFrom(NavigationSignUpMode::class.java) || 
                        Serializable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
                    __navigationMode = bundle.get("navigationMode") as NavigationSignUpMode?
                } else {
                    throw UnsupportedOperationException(NavigationSignUpMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, with its
                // own message.
                if (__navigationMode == null) {
                    throw IllegalArgumentException("Argument \"navigationMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"navigationMode\" is missing and does not have an android:defaultValue")
            }
            return LogInFragmentArgs(__navigationMode)
        }
    }
}
