/*
 * Converts coupon info between the UI and domain models by copying all five fields unchanged. The
 * list variants map element by element, keeping order and size.
 */
@file:JvmName("CouponInfoKt")

package com.galtedor.ui.model.referralprogram

import com.galtedor.domain.model.referralprogram.CouponInfo as DomainCouponInfo

fun CouponInfo.toDomain(): DomainCouponInfo = DomainCouponInfo(
    couponId = couponId,
    currencyCode = currencyCode,
    couponAmount = couponAmount,
    couponMinimumOrder = couponMinimumOrder,
    couponMaximumOrder = couponMaximumOrder
)

/**
 * couponMaximumOrder is passed through as is, so a null maximum stays null.
 */
fun DomainCouponInfo.toUi(): CouponInfo = CouponInfo(
    couponId = couponId,
    currencyCode = currencyCode,
    couponAmount = couponAmount,
    couponMinimumOrder = couponMinimumOrder,
    couponMaximumOrder = couponMaximumOrder
)

fun List<CouponInfo>.toDomain(): List<DomainCouponInfo> =
    map { it.toDomain() }

fun List<DomainCouponInfo>.toUi(): List<CouponInfo> =
    map { it.toUi() }
