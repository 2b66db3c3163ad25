/*
 * Chooses which coupon, and which of its per-currency tiers, applies to an order by comparing the
 * currency and price against each tier's order range.
 */
package com.galtedor.domain.model.referralprogram

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

data class CouponDetails(
    val couponName: String?,
    val couponType: String,
    val couponCode: String?,
    val couponDescription: String?,
    val couponInfos: List<CouponInfo>,
    val couponExpirationDate: Date?
)

/**
 * The currency match ignores case; among the tiers that match, the first whose range contains the
 * price wins, otherwise the result is null.
 */
fun CouponDetails.getCouponInfoMatching(currency: String, orderPrice: BigDecimal): CouponInfo? {
    val couponInfoList = this.couponInfos.filter { it.currencyCode.equals(currency, true) }
    return couponInfoList.find { it.inRange(orderPrice) }
}

fun List<CouponDetails>.getFirstMatching(currencyCode: String, price: BigDecimal): CouponDetails? {
    // A coupon with no expiration date counts as active; each date is compared with the current
    // time at the moment of filtering.
    val activeCoupons =
        this.filter { it.couponExpirationDate == null || it.couponExpirationDate > Calendar.getInstance().time }
    // Falls back to any coupon (expired ones included) that offers the currency at all
    return activeCoupons.firstOrNull { it.getCouponInfoMatching(currencyCode, price) != null }
        ?: this.firstOrNull { it.couponInfos.any { it.currencyCode == currencyCode } }
}
