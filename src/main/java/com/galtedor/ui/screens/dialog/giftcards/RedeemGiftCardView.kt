package com.galtedor.ui.screens.dialog.giftcards

import com.galtedor.ui.screens.base.BaseView

/**
 * The redeem dialog; failures arrive through showError.
 */
interface RedeemGiftCardView : BaseView {

    fun onRedeemSuccess()
}
