/*
 * Enumerates the outcomes that entering a coupon code can end in.
 */
package com.galtedor.domain.model.referralprogram

enum class CouponState {
    CODE_APPLIED,
    EXPIRED_INVITE_CODE,
    INVALID_CODE,
    MINIMUM_NOT_REACHED,
    NONE
}
