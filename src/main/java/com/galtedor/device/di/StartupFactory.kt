/*
 * Koin definition function that builds the startup interactor as StartAppInteractorImpl, resolving
 * all fifteen constructor arguments from the scope and none from the parameters.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.startup.StartAppInteractorImpl
import com.galtedor.domain.interactor.startup.StartupInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StartupFactory : Function2<Scope, DefinitionParameters, StartupInteractor> {
    /**
     * Each positional get() takes its type from the matching constructor parameter; the first type
     * with no definition makes Koin throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StartupInteractor = StartAppInteractorImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
