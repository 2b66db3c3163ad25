/*
 * Builds the interactor that observes the user profile by combining the user store with the
 * product settings repository, both resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.profile.ObserveUserProfileInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserProfileDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> ObserveUserProfileInteractor {
    /**
     * Arguments are passed by position, with the user store first, so their order must follow the
     * ObserveUserProfileInteractorImpl constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ObserveUserProfileInteractor = ObserveUserProfileInteractorImpl(
        scope.get<UserStore>(),
        scope.get<ProductSettingsRepository>(),
    )
}
