package com.galtedor.ui.screens.home.giftcard

import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface CreateGiftCardMainView : BaseView, CreateGiftCardStepNavigator {

    fun setSubmitEnabled(enabled: Boolean)

    fun setSender(sender: String)

    fun setReceiver(receiver: String)

    fun showCardMessage(cardMessage: String?)

    /**
     * A null amount clears the amount shown on the card.
     */
    fun showAmount(amount: BigDecimal?, currencyCode: String)

    fun hideKeyboard()

    /**
     * The amount is outside the limits of the gift card settings.
     */
    fun showAmountError(min: BigDecimal, max: BigDecimal)

    fun showGiftCardSaved()
}
