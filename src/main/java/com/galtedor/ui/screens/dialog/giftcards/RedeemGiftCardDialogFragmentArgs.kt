/*
 * Rebuilds the dialog's navigation arguments from a Bundle and demands a non-null GiftCardDeepLink
 * under the key deepLink.
 */
package com.galtedor.ui.screens.dialog.giftcards

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.model.giftcards.GiftCardDeepLink
import java.io.Serializable

data class RedeemGiftCardDialogFragmentArgs(val deepLink: GiftCardDeepLink) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemGiftCardDialogFragmentArgs {
            // The bundle needs the app's class loader so that GiftCardDeepLink can be unparcelled.
            bundle.setClassLoader(RedeemGiftCardDialogFragmentArgs::class.java.classLoader)
            // A missing key fails here with IllegalArgumentException.
            require(bundle.containsKey("deepLink")) {
                "Required argument \"deepLink\" is missing and does not have an android:defaultValue"
            }
            val deepLink = when {
                // The test looks at the class, not the stored value. A Parcelable or Serializable
                // type is read from the bundle; any other type throws
                // UnsupportedOperationException before the bundle is read.
                Parcelable::class.java.isAssignableFrom(GiftCardDeepLink::class.java) ||
                        Serializable::class.java.isAssignableFrom(GiftCardDeepLink::class.java) ->
                    bundle.get("deepLink") as GiftCardDeepLink?
                else -> throw UnsupportedOperationException(
                    GiftCardDeepLink::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            } ?: throw IllegalArgumentException("Argument \"deepLink\" is marked as non-null but was passed a null value.")
            // Reached only with a non-null link, because a key that holds null throws
            // IllegalArgumentException above.
            return RedeemGiftCardDialogFragmentArgs(deepLink)
        }
    }
}
