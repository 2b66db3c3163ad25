package com.galtedor.ui.screens.home.giftcard

import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface CreateGiftCardSelectAmountView : BaseView {

    fun setSteps(steps: List<BigDecimal>)

    fun setSliderEnabled(enabled: Boolean)

    fun setSliderProgress(progress: Int)

    fun showCurrencyCode(currencyCode: String)

    /**
     * Shows an amount that is not one of the steps in the amount field.
     */
    fun showAmount(decimal: BigDecimal)

    /**
     * Finds the hosting gift card fragment, whose graph owns the shared view model.
     */
    fun <T : Any> findChild(clazz: Class<T>): T?
}
