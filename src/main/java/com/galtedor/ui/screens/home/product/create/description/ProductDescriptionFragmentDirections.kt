/*
 * Gives the description screen its one outgoing navigation, the R.id.nextAction action, with no
 * arguments attached.
 */
package com.galtedor.ui.screens.home.product.create.description

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

class ProductDescriptionFragmentDirections private constructor() {
    companion object {
        fun nextAction(): NavDirections = ActionOnlyNavDirections(R.id.nextAction)
    }
}
