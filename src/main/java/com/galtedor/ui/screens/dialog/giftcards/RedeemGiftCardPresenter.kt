package com.galtedor.ui.screens.dialog.giftcards

import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Redeems the gift card of the deep link the dialog was opened with.
 */
interface RedeemGiftCardPresenter : MvpPresenter<RedeemGiftCardView, Any> {

    fun redeemGiftCard()
}
