package com.galtedor.ui.widget.progressivediscountsbanner

import java.math.BigDecimal

data class ProgressiveDiscountStepInfo(
    val type: DiscountType,
    val discount: BigDecimal,
    val remaining: BigDecimal?,
    val currencyCode: String,
) {

    /**
     * Only a remaining equal to BigDecimal.ZERO counts; a null remaining is never unlocked.
     */
    val isUnlocked get() = remaining == BigDecimal.ZERO

}
