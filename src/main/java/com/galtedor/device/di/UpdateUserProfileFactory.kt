/*
 * Maps the UpdateUserProfileInteractor type to a concrete instance at injection time, so code that
 * asks Koin for that interface gets whatever invoke constructs on that call.
 */
package com.galtedor.device.di

import com.galtedor.services.io.ImagePreloader
import com.galtedor.domain.interactor.profile.SyncProfileInteractorImpl
import com.galtedor.domain.interactor.profile.UpdateUserProfileInteractor
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for UpdateUserProfileInteractor, built as SyncProfileInteractorImpl. ImagePreloader
 * is resolved here alongside the profile repository, user store and settings. Definition
 * parameters are unused.
 */
object UpdateUserProfileFactory : Function2<Scope, DefinitionParameters, UpdateUserProfileInteractor> {
    /**
     * ProfileRepository is passed as the remote source and UserStore as the local one; every
     * lookup uses the default definition with no qualifier, so each type must be registered
     * without a name.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateUserProfileInteractor {
        return SyncProfileInteractorImpl(
            remoteRepository = scope.get(ProfileRepository::class, null, null),
            localRepository = scope.get(UserStore::class, null, null),
            imagePreloader = scope.get(ImagePreloader::class, null, null),
            applicationSettings = scope.get(UserSettings::class, null, null)
        )
    }
}
