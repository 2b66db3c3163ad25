/*
 * Builds argument-free navigation directions for two actions; each result carries an action id and
 * no arguments.
 */
package com.galtedor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class CatalogNavDirections private constructor() {
  companion object {
    fun catalogAction(): NavDirections = ActionOnlyNavDirections(R.id.action_catalog_fragment)

    fun productAction(): NavDirections = ActionOnlyNavDirections(R.id.action_product_fragment)
  }
}
