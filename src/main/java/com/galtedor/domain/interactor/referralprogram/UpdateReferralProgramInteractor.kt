/*
 * Declares a coroutine interactor that refreshes a user's referral program info and returns the
 * result.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.user.User

interface UpdateReferralProgramInteractor : CoroutineInteractor<ReferralProgramInfo, UpdateReferralProgramInteractor.UpdateReferralProgramParams> {

    class UpdateReferralProgramParams(val user: User)

}
