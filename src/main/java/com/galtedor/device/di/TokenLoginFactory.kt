package com.galtedor.device.di

import com.galtedor.domain.interactor.login.TokenLogin
import com.galtedor.domain.interactor.login.TokenLoginUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TokenLoginFactory : Function2<Scope, DefinitionParameters, TokenLogin> {
    /**
     * Arguments are named, so each scope.get() resolves the type of its named TokenLoginUseCase
     * parameter; renaming one stops compilation.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TokenLogin = TokenLoginUseCase(
        loginHandler = scope.get(),
        galtedorAccount = scope.get(),
        settings = scope.get(),
        analytic = scope.get(),
        usersRepository = scope.get(),
        productsRepository = scope.get(),
        fcmTokenManager = scope.get()
    )
}
