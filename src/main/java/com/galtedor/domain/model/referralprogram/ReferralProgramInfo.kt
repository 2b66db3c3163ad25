/*
 * Holds the invite coupon's code and value, plus a credit balance and its currency.
 */
package com.galtedor.domain.model.referralprogram

import java.math.BigDecimal

class ReferralProgramInfo(
    val inviteCouponCode: String,
    val inviteCouponValue: BigDecimal,
    val creditBalance: BigDecimal,
    val creditCurrencyCode: String
)
