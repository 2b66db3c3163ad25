/*
 * Declares a coroutine interactor that takes a user and a coupon code and yields that coupon's
 * details.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.user.User

interface CheckCouponInteractor : CoroutineInteractor<CouponDetails, CheckCouponInteractor.CouponParams> {

    class CouponParams(val user: User, val couponCode: String)

}
