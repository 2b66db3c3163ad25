package com.galtedor.device.di

import com.galtedor.domain.interactor.login2.LoginInteractor
import com.galtedor.domain.interactor.login2.LoginInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginInteractorFactory : Function2<Scope, DefinitionParameters, LoginInteractor> {
    /**
     * LoginInteractorImpl comes from the login2 package; every dependency is looked up in the
     * scope, none taken from parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginInteractor = LoginInteractorImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
