/*
 * Pairs a coupon code string with its domain coupon state.
 */
package com.galtedor.ui.model.coupons

import com.galtedor.domain.model.referralprogram.CouponState

data class CouponWithState(
    val code: String,
    val couponState: CouponState,
)
