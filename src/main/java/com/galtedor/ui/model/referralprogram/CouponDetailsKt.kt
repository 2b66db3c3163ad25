/*
 * Converts coupon details between the UI model and the domain model, copying each field by name.
 * The nested couponInfos list goes through the CouponInfo list converters, and the list variants
 * map each element in order.
 */
@file:JvmName("CouponDetailsKt")

package com.galtedor.ui.model.referralprogram

import com.galtedor.domain.model.referralprogram.CouponDetails as DomainCouponDetails

/**
 * Only couponInfos is transformed; the strings and the date are passed through unchanged.
 */
fun CouponDetails.toDomain(): DomainCouponDetails = DomainCouponDetails(
    couponName = couponName,
    couponType = couponType,
    couponCode = couponCode,
    couponDescription = couponDescription,
    couponInfos = couponInfos.toDomain(),
    couponExpirationDate = couponExpirationDate
)

fun DomainCouponDetails.toUi(): CouponDetails = CouponDetails(
    couponType = couponType,
    couponName = couponName,
    couponCode = couponCode,
    couponDescription = couponDescription,
    couponInfos = couponInfos.toUi(),
    couponExpirationDate = couponExpirationDate
)

fun List<DomainCouponDetails>.toUi(): List<CouponDetails> =
    map { it.toUi() }

fun List<CouponDetails>.toDomain(): List<DomainCouponDetails> =
    map { it.toDomain() }
