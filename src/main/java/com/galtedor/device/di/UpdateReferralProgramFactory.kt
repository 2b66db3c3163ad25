/*
 * Creates UpdateReferralProgramInteractorImpl for Koin, combining the CouponRepository, passed as
 * discountsProgramRepository, with the local ReferralProgramRepository and UserSettings.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractorImpl
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateReferralProgramFactory : Function2<Scope, DefinitionParameters, UpdateReferralProgramInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateReferralProgramInteractor {
        // All three lookups use the default, unqualified definition of their type and pass no
        // parameters, so a missing registration for any of them stops construction with a Koin
        // resolution error.
        return UpdateReferralProgramInteractorImpl(
            discountsProgramRepository = scope.get(CouponRepository::class, null, null),
            localReferralProgramRepository = scope.get(ReferralProgramRepository::class, null, null),
            applicationSettings = scope.get(UserSettings::class, null, null),
        )
    }
}
