/*
 * Defines the display operations the review-order presenter calls on its screen, covering order
 * content, pricing, coupons, banners and loading state.
 */
package com.galtedor.ui.screens.home.checkout.review

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.ui.model.coupons.CouponWithState
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountStepInfo
import java.math.BigDecimal

interface ReviewOrderView : BaseView {

  fun showOrderItems(items: List<OrderItem>)

  /**
   * discountAmount is nullable, so implementations must handle a missing amount.
   */
  fun showDiscount(
    discountAmount: BigDecimal?,
    discountType: String
  )

  fun showOrder(order: Order)

  fun showCoupon(code: CouponWithState)

  /**
   * The banner list is nullable, and it may also be empty.
   */
  fun showDiscountBanners(
    currentItems: List<ProgressiveDiscountStepInfo>?
  )

  /**
   * Amounts arrive as BigDecimal with a separate currency code, so formatting is left to the view.
   */
  fun showTotals(
    totalPrice: BigDecimal,
    vatPrice: BigDecimal,
    currencyCode: String
  )

  fun setPlaceOrderEnabled(enabled: Boolean)

  fun setProgressVisible(visible: Boolean)

  fun hideLoader()

  fun showShippingAddress(shippingAddress: ShippingAddress)

  fun showCreditInfoModal()

  fun showCouponRemoved()

  fun showEmptyCart()
}
