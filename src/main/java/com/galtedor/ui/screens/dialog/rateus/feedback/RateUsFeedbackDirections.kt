/*
 * Provides the only exit from the feedback dialog, the argument-free action_dismiss.
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

class RateUsFeedbackDirections {
  public companion object {
    public fun dismissAction(): NavDirections = ActionOnlyNavDirections(R.id.action_dismiss)
  }
}
