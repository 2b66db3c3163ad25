/*
 * Bundles an order total and code discount with optional coupon details and applied coupon
 * information, either of which may be null.
 */
package com.galtedor.domain.price

import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.CouponInfo
import java.math.BigDecimal

data class OrderDiscountSummary(
    val totalPrice: BigDecimal,
    val discountUsingDiscountCode: BigDecimal,
    val couponDetails: CouponDetails?,
    val appliedCouponInfo: CouponInfo?,
)
