/*
 * Chooses a coupon for an order and prepares what the progressive-discount banner shows. Coupon
 * matching uses the order total priced without any coupon, while banner steps and tier lookup use
 * the total priced with the chosen coupon, so one order can yield two different totals. All
 * pricing goes through one lazily injected PriceCalculator, which needs Koin started before first
 * use; null inputs give null instead of throwing.
 */
package com.galtedor.ui.utils.helpers

import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.CouponInfo
import com.galtedor.domain.model.referralprogram.getCouponInfoMatching
import com.galtedor.domain.model.referralprogram.getFirstMatching
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.ui.widget.progressivediscountsbanner.DiscountType
import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountStepInfo
import com.galtedor.ui.widget.progressivediscountsbanner.toProgressiveDiscountStepsInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CouponsHelper : KoinComponent {

    private val priceCalculator: PriceCalculator by inject()

    private fun findFirstMatchingCoupon(
        order: Order?,
        couponDetailsList: List<CouponDetails>?,
        currencyCode: String
    ): CouponDetails? {
        // A null order or a null list yields no match. Passing couponDetails = null prices the
        // items without discount, so a coupon is picked by the full order price.
        return if (order != null && couponDetailsList != null) {
            val orderSummary = priceCalculator.calculateDiscountSummary(
                couponDetails = null,
                currencyCode = currencyCode,
                orderItems = order.orderItems
            )
            couponDetailsList.getFirstMatching(
                currencyCode = currencyCode,
                price = orderSummary.totalPrice
            )
        } else {
            null
        }
    }

    fun buildCouponBanner(
        order: Order?,
        couponDetailsList: List<CouponDetails>?,
        currencyCode: String
    ): Pair<CouponDetails, List<ProgressiveDiscountStepInfo>>? {
        // Returns null when there is no order or no matching coupon, including when the coupon
        // list is null.
        if (order == null) return null

        val matchingCoupon = findFirstMatchingCoupon(
            order = order,
            couponDetailsList = couponDetailsList,
            currencyCode = currencyCode
        ) ?: return null

        val summary = priceCalculator.calculateDiscountSummary(
            couponDetails = matchingCoupon,
            currencyCode = currencyCode,
            orderItems = order.orderItems
        )

        // Only the exact string "percent" selects PERCENTAGE; any other coupon type, including a
        // different letter case, is treated as FIXED.
        val discountType = if (matchingCoupon.couponType == "percent") DiscountType.PERCENTAGE
        else DiscountType.FIXED

        return matchingCoupon to matchingCoupon.couponInfos.toProgressiveDiscountStepsInfo(
            currencyCode = currencyCode,
            price = summary.totalPrice,
            type = discountType
        )
    }

    fun findCouponInfo(
        order: Order?,
        couponDetails: CouponDetails?,
        currencyCode: String
    ): CouponInfo? {
        return if (order != null && couponDetails != null) {
            val orderSummary = priceCalculator.calculateDiscountSummary(
                couponDetails = couponDetails,
                currencyCode = currencyCode,
                orderItems = order.orderItems
            )
            // Tier lookup uses the total after this coupon is applied.
            couponDetails.getCouponInfoMatching(
                currency = currencyCode,
                orderPrice = orderSummary.totalPrice
            )
        } else {
            null
        }
    }

}
