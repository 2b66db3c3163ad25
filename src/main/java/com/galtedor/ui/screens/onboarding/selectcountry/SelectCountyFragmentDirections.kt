/*
 * Supplies an argument-free navigation action for R.id.action; the class itself cannot be
 * instantiated.
 */
package com.galtedor.ui.screens.onboarding.selectcountry

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

class SelectCountyFragmentDirections private constructor() {
    companion object {
        fun getAction(): NavDirections = ActionOnlyNavDirections(R.id.action)
    }
}
