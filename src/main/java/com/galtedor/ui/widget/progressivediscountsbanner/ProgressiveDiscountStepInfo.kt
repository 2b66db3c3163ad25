package com.galtedor.ui.widget.progressivediscountsbanner

import java.math.BigDecimal

data class ProgressiveDiscountStepInfo(
    val type: DiscountType,
    val discount: BigDecimal,
    val remaining: BigDecimal?,
    val currencyCode: String,
) {

    /**
     * A remaining of zero at any scale (0.000 when the total meets the minimum exactly) counts; a
     * null remaining is never unlocked.
     */
    val isUnlocked get() = remaining?.compareTo(BigDecimal.ZERO) == 0

}
