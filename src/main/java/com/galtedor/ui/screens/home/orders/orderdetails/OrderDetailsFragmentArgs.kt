package com.galtedor.ui.screens.home.orders.orderdetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrderDetailsFragmentArgs(
    val orderId: Long,
    val purchasedConfirmationMode: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailsFragmentArgs {
            bundle.classLoader = OrderDetailsFragmentArgs::class.java.classLoader
            // orderId has no default, so a missing key throws instead of falling back.
            if (!bundle.containsKey("orderId")) {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            return OrderDetailsFragmentArgs(
                orderId = bundle.getLong("orderId"),
                // A missing purchasedConfirmationMode gives false, the same as the constructor default.
                purchasedConfirmationMode = bundle.containsKey("purchasedConfirmationMode") &&
                        bundle.getBoolean("purchasedConfirmationMode")
            )
        }
    }
}
