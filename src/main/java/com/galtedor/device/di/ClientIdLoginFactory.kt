package com.galtedor.device.di

import com.galtedor.domain.interactor.login.ClientIdLogin
import com.galtedor.domain.interactor.login.ClientIdLoginUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClientIdLoginFactory : Function2<Scope, DefinitionParameters, ClientIdLogin> {
    /**
     * Each positional scope.get() takes its type from the matching ClientIdLoginUseCase parameter;
     * Koin throws if any type has no definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ClientIdLogin = ClientIdLoginUseCase(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
