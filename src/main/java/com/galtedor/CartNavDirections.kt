/*
 * Builds argument-free navigation directions for two actions, each made of one resource action id.
 */
package com.galtedor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CartNavDirections private constructor() {
  companion object {
    fun cartAction(): NavDirections = ActionOnlyNavDirections(R.id.action_cart_fragment)

    fun checkoutAction(): NavDirections = ActionOnlyNavDirections(R.id.action_checkout_fragment)
  }
}
