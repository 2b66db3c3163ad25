/*
 * Converts a domain coupon state into the matching state of the discount-code input widget. The
 * `when` is used as an expression, so it must cover every CouponState value to compile.
 */
package com.galtedor.ui.screens.home.checkout.review

import com.galtedor.domain.model.referralprogram.CouponState
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView

fun CouponState.toDiscountState(): DiscountCodeTextInputFieldView.State {
  return toDiscountInputState()
}

private fun CouponState.toDiscountInputState() = when (this) {
  CouponState.INVALID_CODE -> DiscountCodeTextInputFieldView.State.INVALID_CODE
  CouponState.MINIMUM_NOT_REACHED -> DiscountCodeTextInputFieldView.State.MINIMUM_NOT_REACHED
  CouponState.CODE_APPLIED -> DiscountCodeTextInputFieldView.State.CODE_APPLIED
  // An expired invite code is shown with the widget's general expired-code state.
  CouponState.EXPIRED_INVITE_CODE -> DiscountCodeTextInputFieldView.State.EXPIRED_CODE
  CouponState.NONE -> DiscountCodeTextInputFieldView.State.NONE
}
