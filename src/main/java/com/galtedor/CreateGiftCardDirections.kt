package com.galtedor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The steps of the gift card creation, navigated in the child graph of CreateGiftCardMainFragment.
 */
class CreateGiftCardDirections private constructor() {
  companion object {
    fun toSetAmount(): NavDirections = ActionOnlyNavDirections(R.id.action_to_set_amount)

    fun toSetData(): NavDirections = ActionOnlyNavDirections(R.id.action_to_set_data)
  }
}
