/*
 * Turns coupons into banner steps, keeping only coupons in the given currency and ordering them by
 * ascending minimum order.
 */
package com.galtedor.ui.widget.progressivediscountsbanner

import com.galtedor.domain.model.referralprogram.CouponInfo
import java.math.BigDecimal

fun List<CouponInfo>.toProgressiveDiscountStepsInfo(
    currencyCode: String,
    price: BigDecimal,
    type: DiscountType
): List<ProgressiveDiscountStepInfo> {
    return this.filter { it.currencyCode == currencyCode }.sortedBy { it.couponMinimumOrder }.map {
        val discount = it.couponAmount
        // The remaining amount is clamped at zero, so a minimum that has been reached reads as
        // unlocked: a minimum of 100 with a price of 70 gives 30, and a price of 120 gives 0.
        val remaining = it.couponMinimumOrder.subtract(price).coerceAtLeast(BigDecimal.ZERO)
        ProgressiveDiscountStepInfo(type, discount, remaining, currencyCode)
    }
}
