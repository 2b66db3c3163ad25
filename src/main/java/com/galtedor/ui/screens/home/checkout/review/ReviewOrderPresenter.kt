/*
 * Declares the review-order screen's presenter, typed against ReviewOrderView and its own state
 * type. Its methods are the view's callbacks for lifecycle, coupon entry, agreement toggling,
 * retry and placing the order.
 */
package com.galtedor.ui.screens.home.checkout.review

import com.galtedor.ui.screens.base.MvpPresenter

interface ReviewOrderPresenter : MvpPresenter<ReviewOrderView, ReviewOrderPresenter.PresenterState> {

  interface PresenterState : MvpPresenter.MvpState

  fun onViewCreated()

  fun onRetryClicked()

  fun onBackPressed()

  fun onPlaceOrderClicked()

  fun onCouponCodeChanged(couponCode: String)

  fun onContinueClicked()

  fun onAgreementChanged(checked: Boolean)

  fun onApplyCouponClicked()

  fun onRemoveCouponClicked()

  fun hasAppliedCoupon(): Boolean
}
