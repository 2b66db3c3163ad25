/*
 * Describes one currency tier of a coupon and tests an order price against its bounds.
 */
package com.galtedor.domain.model.referralprogram

import java.math.BigDecimal

data class CouponInfo(
    val couponId: Long,
    val currencyCode: String,
    val couponAmount: BigDecimal,
    val couponMinimumOrder: BigDecimal,
    val couponMaximumOrder: BigDecimal? = null
)

/**
 * The minimum is inclusive and the maximum exclusive, so with 10 and 50, 10 is in range but 50 is
 * not.
 */
fun CouponInfo.inRange(price: BigDecimal): Boolean {
    return this.couponMinimumOrder <= price &&
            (this.couponMaximumOrder == null || this.couponMaximumOrder > price)
}

/**
 * Checks only the minimum and ignores any maximum.
 */
fun CouponInfo.reached(price: BigDecimal): Boolean {
    return this.couponMinimumOrder <= price
}
