/*
 * Builds typed navigation arguments for the shipping-address update screen from a Bundle,
 * rejecting bundles that lack required keys. The fragment result tag must be present and non-null.
 * The address key must be present too, though its value may be null.
 */
package com.galtedor.ui.screens.home.checkout.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.model.address.ShippingAddress
import java.io.Serializable

public data class UpdateShippingAddressFragmentArgs(
  public val fragmentResultTag: String,
  public val address: ShippingAddress?,
) : NavArgs {

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): UpdateShippingAddressFragmentArgs {
      // Setting this class's loader lets the Bundle unparcel app-defined types such as
      // ShippingAddress when the address is read below.
      bundle.setClassLoader(UpdateShippingAddressFragmentArgs::class.java.classLoader)
      val __fragmentResultTag : String?
      if (bundle.containsKey("fragmentResultTag")) {
        __fragmentResultTag = bundle.getString("fragmentResultTag")
        // A key holding null is treated like a missing key, but the message differs so the two
        // cases can be told apart.
        if (__fragmentResultTag == null) {
          throw IllegalArgumentException("Argument \"fragmentResultTag\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fragmentResultTag\" is missing and does not have an android:defaultValue")
      }
      val __address : ShippingAddress?
      if (bundle.containsKey("address")) {
        // The check depends only on the type, so it gives the same answer on every call; if
        // ShippingAddress is neither Parcelable nor Serializable, every bundle with an address key
        // fails.
        if (Parcelable::class.java.isAssignableFrom(ShippingAddress::class.java) ||
            Serializable::class.java.isAssignableFrom(ShippingAddress::class.java)) {
          // A stored null passes the cast and gives a null address; a value of another type throws
          // ClassCastException.
          __address = bundle.get("address") as ShippingAddress?
        } else {
          throw UnsupportedOperationException(ShippingAddress::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
      }
      return UpdateShippingAddressFragmentArgs(__fragmentResultTag, __address)
    }
  }
}
