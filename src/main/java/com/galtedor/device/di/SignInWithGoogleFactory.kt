package com.galtedor.device.di

import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor
import com.galtedor.domain.interactor.login.SignInWithGoogleUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInWithGoogleFactory : Function2<Scope, DefinitionParameters, SignInWithGoogleInteractor> {
    /**
     * Each positional scope.get() takes its type from the matching SignInWithGoogleUseCase parameter;
     * Koin throws if any type has no definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInWithGoogleInteractor = SignInWithGoogleUseCase(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
