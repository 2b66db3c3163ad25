/*
 * Fetches the user's referral program info from the coupon repository, using the session and the
 * selected currency. It then saves that info under the user's id in the local referral repository.
 * All of this runs on the IO dispatcher.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import com.galtedor.domain.settings.UserSettings
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class UpdateReferralProgramInteractorImpl constructor(
    private val discountsProgramRepository: CouponRepository,
    private val localReferralProgramRepository: ReferralProgramRepository,
    private val applicationSettings: UserSettings
) : UpdateReferralProgramInteractor {

    override suspend fun run(params: UpdateReferralProgramInteractor.UpdateReferralProgramParams): ReferralProgramInfo {
        return withContext(Dispatchers.IO) {
            // The result is whatever saveReferralProgramInfo returns, not the fetched object.
            // Because id!! is evaluated only after the fetch, a user without an id fails after the
            // fetch has already run.
            discountsProgramRepository.getReferralProgramInfo(
                params.user.session!!,
                applicationSettings.currency.currencyCode
            ).let { referralProgramInfo ->
                localReferralProgramRepository.saveReferralProgramInfo(
                    params.user.id!!,
                    referralProgramInfo
                )
            }
        }
    }

}
