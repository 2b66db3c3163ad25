/*
 * Provides the seasonal offers observer to Koin by handing the seasonal offers repository from the
 * calling scope to ObserveSeasonalOffersInteractorImpl.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.seasonaloffers.ObserveSeasonalOffersInteractor
import com.galtedor.domain.interactor.seasonaloffers.ObserveSeasonalOffersInteractorImpl
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SeasonalOffersDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> ObserveSeasonalOffersInteractor {
    /**
     * Only one dependency is resolved; the definition parameters are accepted to fit the function
     * type but never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ObserveSeasonalOffersInteractor = ObserveSeasonalOffersInteractorImpl(
        scope.get<SeasonalOffersRepository>(),
    )
}
