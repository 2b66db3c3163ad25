/*
 * Typed navigation arguments for the payment screen, rebuilt from a Bundle that must hold a
 * non-null orderDetails entry.
 */
package com.galtedor.ui.screens.home.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.model.order.OrderDetails
import java.io.Serializable

data class PaymentFragmentArgs(val orderDetails: OrderDetails) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentFragmentArgs {
            // The class loader is set so that the bundle can unmarshal the OrderDetails value it
            // stores.
            bundle.setClassLoader(PaymentFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("orderDetails")) {
                "Required argument \"orderDetails\" is missing and does not have an android:defaultValue"
            }
            // The check is a static test on the OrderDetails type: if that type is neither
            // Parcelable nor Serializable, this throws UnsupportedOperationException even when the
            // key is present. A key that is present but holds null falls through to
            // IllegalArgumentException.
            val orderDetails = when {
                Parcelable::class.java.isAssignableFrom(OrderDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderDetails::class.java) ->
                    bundle.get("orderDetails") as OrderDetails?
                else -> throw UnsupportedOperationException(
                    OrderDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            } ?: throw IllegalArgumentException("Argument \"orderDetails\" is marked as non-null but was passed a null value.")
            return PaymentFragmentArgs(orderDetails)
        }
    }
}
