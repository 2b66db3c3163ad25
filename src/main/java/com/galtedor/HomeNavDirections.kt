/*
 * Builds a single argument-free navigation direction carrying only an action id.
 */
package com.galtedor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class HomeNavDirections private constructor() {
  companion object {
    fun homeAction(): NavDirections = ActionOnlyNavDirections(R.id.action_home_fragment)
  }

}
