package com.galtedor.device.di

import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInWithFacebookFactory : Function2<Scope, DefinitionParameters, SignInWithFacebookInteractor> {
    /**
     * Arguments are named, so each scope.get() resolves the type of its named SignInWithFacebookUseCase
     * parameter; renaming one stops compilation.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInWithFacebookInteractor = SignInWithFacebookUseCase(
        loginHandler = scope.get(),
        galtedorAccount = scope.get(),
        settings = scope.get(),
        analytic = scope.get(),
        usersRepository = scope.get(),
        productsRepository = scope.get(),
        fcmTokenManager = scope.get()
    )
}
