package com.galtedor.device.di

import com.galtedor.domain.interactor.signup.SignUpInteractor
import com.galtedor.domain.interactor.signup.SignUpInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUpFactory : Function2<Scope, DefinitionParameters, SignUpInteractor> {
    /**
     * SignUpInteractorImpl comes from the signup package; every dependency is looked up in the
     * scope, none taken from parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignUpInteractor = SignUpInteractorImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
