/*
 * Builds navigation directions to the orders action, carrying two integer counts as arguments. The
 * public factory returns a private NavDirections implementation that packs both counts into a
 * fresh Bundle on each getArguments call and compares by value.
 */
package com.galtedor

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * OrdersNavDirections contains directions to the orders fragment.
 */
class OrdersNavDirections private constructor() {
  companion object {
    fun ordersFragment(
        pendingOrders: Int,
        pastOrders: Int
    ): NavDirections = OrdersFragmentDirections(pendingOrders, pastOrders)
  }

  private class OrdersFragmentDirections(
    private val pendingOrders: Int,
    private val pastOrders: Int
  ) : NavDirections {
    override fun getActionId() = R.id.action_orders_fragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("pendingOrders", this.pendingOrders)
        result.putInt("pastOrders", this.pastOrders)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Requires the exact same runtime class, so another NavDirections with equal counts never
      // compares equal.
      if (other?.javaClass != javaClass) return false

      other as OrdersFragmentDirections

      if (pendingOrders != other.pendingOrders) return false
      if (pastOrders != other.pastOrders) return false

      return true
    }

    /**
     * Combines the counts as 31 * pendingOrders + pastOrders; e.g. 2 and 5 give 67, matching the
     * field-wise equals.
     */
    override fun hashCode(): Int {
      var result = pendingOrders
      result = 31 * result + pastOrders
      return result
    }

    override fun toString(): String {
      return "ActionGlobalOrdersFragment(pendingOrders=$pendingOrders, pastOrders=$pastOrders)"
    }
  }
}
