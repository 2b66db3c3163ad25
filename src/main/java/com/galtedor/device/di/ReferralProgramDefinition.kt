/*
 * Builds the interactor that observes the referral program by passing the referral program
 * repository from the calling scope to ObserveReferralProgramInteractorImpl.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.referralprogram.ObserveReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.ObserveReferralProgramInteractorImpl
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReferralProgramDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> ObserveReferralProgramInteractor {
    /**
     * Each call builds a new instance; its lifetime depends on how the module registers this
     * definition, not on this object.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ObserveReferralProgramInteractor = ObserveReferralProgramInteractorImpl(
        scope.get<ReferralProgramRepository>(),
    )
}
