/*
 * Carries the pending and past order counts handed to the orders screen by navigation, and
 * rebuilds them from a Bundle.
 */
package com.galtedor.ui.screens.home.orders.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrdersFragmentArgs(
    val pendingOrders: Int,
    val pastOrders: Int,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrdersFragmentArgs {
            bundle.classLoader = OrdersFragmentArgs::class.java.classLoader
            // Both keys are required: if "pendingOrders" or "pastOrders" is absent this throws
            // IllegalArgumentException rather than falling back to zero.
            return OrdersFragmentArgs(
                if (bundle.containsKey("pendingOrders"))
                    bundle.getInt("pendingOrders") else throw IllegalArgumentException("Required argument \"pendingOrders\" is missing and does not have an android:defaultValue"),
                if (bundle.containsKey("pastOrders"))
                    bundle.getInt("pastOrders") else throw IllegalArgumentException("Required argument \"pastOrders\" is missing and does not have an android:defaultValue"))
        }
    }
}
