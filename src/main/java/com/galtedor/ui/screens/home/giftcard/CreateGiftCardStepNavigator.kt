package com.galtedor.ui.screens.home.giftcard

/**
 * The host of the gift card steps: shows the given step in its child graph.
 */
interface CreateGiftCardStepNavigator {
    fun navigateToStep(step: CreateGiftCardProcessStep)
}
