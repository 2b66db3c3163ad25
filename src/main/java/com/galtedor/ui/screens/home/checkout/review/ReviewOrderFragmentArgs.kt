/*
 * Reads the review screen's navigation arguments, a shipping address and delivery details, back
 * out of a Bundle. fromBundle checks each key in turn, address first, so a bundle missing both
 * reports only the address. An argument that is absent, null, or of a type that is neither
 * Parcelable nor Serializable throws instead of producing partial arguments.
 */
package com.galtedor.ui.screens.home.checkout.review

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.model.address.ShippingAddress
import com.galtedor.ui.model.order.DeliveryDetails
import java.io.Serializable

data class ReviewOrderFragmentArgs(
  val shppingAddress: ShippingAddress,
  val deliveryDetails: DeliveryDetails
) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): ReviewOrderFragmentArgs {
      // The class loader has to be set before any value is read, so that this app's own Parcelable
      // classes can be unmarshalled.
      bundle.classLoader = ReviewOrderFragmentArgs::class.java.classLoader
      val __shippingAddress: ShippingAddress?
      if (bundle.containsKey("shppingAddress")) {
        // This checks the declared type, not the stored value. If the key holds some other type,
        // the cast below throws ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(ShippingAddress::class.java) ||
          Serializable::class.java.isAssignableFrom(ShippingAddress::class.java)
        ) {
          __shippingAddress = bundle.get("shppingAddress") as ShippingAddress?
        } else {
          throw UnsupportedOperationException(ShippingAddress::class.java.name +
                                                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the property is non-null.
        if (__shippingAddress == null) {
          throw IllegalArgumentException("Argument \"shppingAddress\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shppingAddress\" is missing and does not have an android:defaultValue")
      }
      val __deliveryDetails: DeliveryDetails?
      if (bundle.containsKey("deliveryDetails")) {
        if (Parcelable::class.java.isAssignableFrom(DeliveryDetails::class.java) ||
          Serializable::class.java.isAssignableFrom(DeliveryDetails::class.java)
        ) {
          __deliveryDetails = bundle.get("deliveryDetails") as DeliveryDetails?
        } else {
          throw UnsupportedOperationException(DeliveryDetails::class.java.name +
                                                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deliveryDetails == null) {
          throw IllegalArgumentException("Argument \"deliveryDetails\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deliveryDetails\" is missing and does not have an android:defaultValue")
      }
      return ReviewOrderFragmentArgs(__shippingAddress, __deliveryDetails)
    }
  }
}
