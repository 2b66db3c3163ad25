/*
 * Lists the two stages the gift card creation screen switches between.
 */
package com.galtedor.ui.screens.home.giftcard

enum class CreateGiftCardProcessStep {
	SET_AMOUNT,
	SET_DATA
}
