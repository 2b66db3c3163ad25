/*
 * Koin definition that builds the app-update interactor from four dependencies resolved from the
 * scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.application.AppUpdateInteractor
import com.galtedor.domain.interactor.application.TrackApplicationUpdateInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppUpdateFactory : Function2<Scope, DefinitionParameters, AppUpdateInteractor> {
    /**
     * Each bare scope.get() takes its type from the matching TrackApplicationUpdateInteractorImpl
     * parameter, so changing that constructor changes these lookups.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppUpdateInteractor = TrackApplicationUpdateInteractorImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
