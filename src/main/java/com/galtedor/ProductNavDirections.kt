/*
 * Builds two argument-free navigation directions, each wrapping one action id in an
 * ActionOnlyNavDirections; the private constructor leaves only the companion factories.
 */
package com.galtedor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ProductNavDirections private constructor() {
  companion object {
    fun productListAction(): NavDirections = ActionOnlyNavDirections(R.id.action_productAction_to_productListFragment)
    fun productDetailAction(): NavDirections = ActionOnlyNavDirections(R.id.action_productAction_to_productDetailFragment)
  }
}
