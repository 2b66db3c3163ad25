/*
 * Creates the ObserveUserProfileFlowInteractor that Koin hands out, as an
 * ObserveUserProfileFlowInteractorImpl fed by the profile repository, the user store, local
 * product settings and UserSettings. Each dependency is looked up from the scope by its type
 * alone, so the default, unqualified definition is the one used.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ObserveUserProfileFlowFactory : Function2<Scope, DefinitionParameters, ObserveUserProfileFlowInteractor> {
    /**
     * Definition parameters passed by the caller have no effect on the result.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ObserveUserProfileFlowInteractor {
        return ObserveUserProfileFlowInteractorImpl(
            remoteRepository = scope.get(ProfileRepository::class, null, null),
            usersRepository = scope.get(UserStore::class, null, null),
            localSettingsRepository = scope.get(ProductSettingsRepository::class, null, null),
            applicationSettings = scope.get(UserSettings::class, null, null)
        )
    }
}
