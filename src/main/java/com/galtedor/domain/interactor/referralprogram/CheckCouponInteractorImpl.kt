/*
 * Checks a coupon code on the IO dispatcher by passing the user's session, the stored language and
 * currency codes and the code itself to the coupon repository, then returns the details it gives
 * back.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.settings.UserSettings
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class CheckCouponInteractorImpl(
    private val discountsProgramRepository: CouponRepository,
    private val applicationSettings: UserSettings
) : CheckCouponInteractor {

    override suspend fun run(params: CheckCouponInteractor.CouponParams): CouponDetails {
        return withContext(Dispatchers.IO) {
            // The session!! throws if the user has no session, so the repository is never called
            // in that case.
            discountsProgramRepository.validateCoupon(
                params.user.session!!,
                applicationSettings.language.languageCode,
                applicationSettings.currency.currencyCode,
                params.couponCode
            )
        }
    }

}
