package com.galtedor.ui.screens.home.giftcard

import com.galtedor.ui.screens.base.MvpPresenter
import java.math.BigDecimal

interface CreateGiftCardSelectAmountPresenter : MvpPresenter<CreateGiftCardSelectAmountView, Any> {

    fun onNextClicked()

    fun onAmountEdited(amount: BigDecimal)

    fun onAmountEditFinished()

    /**
     * The progress is the index of the selected step.
     */
    fun onSliderProgressChanged(progress: Int)
}
