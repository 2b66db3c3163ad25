/*
 * Builds UpdateSeasonalOffersInteractorImpl for Koin from a remote SeasonalOfferRepository, a
 * local SeasonalOffersRepository, UserSettings and a Coil ImageLoader, each resolved from the
 * calling scope.
 */
package com.galtedor.device.di

import coil.ImageLoader
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractorImpl
import com.galtedor.domain.repository.galtedor.SeasonalOfferRepository
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateSeasonalOffersFactory : Function2<Scope, DefinitionParameters, UpdateSeasonalOffersInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateSeasonalOffersInteractor {
        // The two repository types differ in name only by a plural, and the named arguments fix
        // which one is the remote source and which the local one.
        return UpdateSeasonalOffersInteractorImpl(
            remoteSeasonalOffersRepository = scope.get(SeasonalOfferRepository::class, null, null),
            localSeasonalOffersRepository = scope.get(SeasonalOffersRepository::class, null, null),
            settings = scope.get(UserSettings::class, null, null),
            imageLoader = scope.get(ImageLoader::class, null, null),
        )
    }
}
