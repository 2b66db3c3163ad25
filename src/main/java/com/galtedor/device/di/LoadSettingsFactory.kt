/*
 * Builds the LoadSettings use case for Koin as a LoadSettingsInteractor wired to the remote and
 * local settings repositories and UserSettings, each taken from the calling scope by type with no
 * qualifier and no parameters.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.interactor.settings.LoadSettingsInteractor
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoadSettingsFactory : Function2<Scope, DefinitionParameters, LoadSettings> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoadSettings {
        // A missing definition for any of these three types makes Koin fail here, at resolution
        // time, and no interactor is returned.
        return LoadSettingsInteractor(
            remoteRepository = scope.get(RemoteSettingsRepository::class, null, null),
            localRepository = scope.get(ProductSettingsRepository::class, null, null),
            applicationSettings = scope.get(UserSettings::class, null, null),
        )
    }
}
