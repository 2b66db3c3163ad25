/*
 * Builds the navigation action from this dialog to the feedback dialog, bundling source under the
 * same key RateUsDialogArgs reads.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galtedor.R

/**
 * The private constructor leaves the companion factory as the only way to create an action.
 */
class RateUsDialogDirections private constructor() {
  private data class ActionRateUsDialogToRateUsFeedbackDialog(
    val source: String
  ) : NavDirections {
    override fun getActionId(): Int
      = R.id.action_rateUsDialog_to_rateUsFeedbackDialog

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("source", this.source)
        return result
      }
  }

  companion object {
    fun actionRateUsDialogToRateUsFeedbackDialog(source: String): NavDirections =
        ActionRateUsDialogToRateUsFeedbackDialog(source)
  }
}
