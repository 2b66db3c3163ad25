/*
 * Declares an observable interactor that streams a user's referral program info, wrapped in an
 * Optional that is empty when nothing is stored.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.user.User

interface ObserveReferralProgramInteractor : ObservableInteractor<Optional<ReferralProgramInfo>, ObserveReferralProgramInteractor.ObserveReferralProgramParams> {

    class ObserveReferralProgramParams(val user: User)

}
