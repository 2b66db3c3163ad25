/*
 * Declares coupon calls for a user in a given currency: referral info lookup, redemption,
 * validation against a billing address that returns CouponDetails, and a Flow that streams lists
 * of coupon details.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import kotlinx.coroutines.flow.Flow

interface CouponRepository {

    fun getReferralProgramInfo(userId: String, currency: String): ReferralProgramInfo

    fun redeemCoupon(userId: String, couponId: String, currency: String)

    fun observeCoupons(): Flow<List<CouponDetails>>

    fun validateCoupon(
        couponId: String,
        userId: String,
        billingAddress: String,
        currency: String
    ): CouponDetails
}
