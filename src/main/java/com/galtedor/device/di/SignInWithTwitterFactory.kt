package com.galtedor.device.di

import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInWithTwitterFactory : Function2<Scope, DefinitionParameters, SignInWithTwitterInteractor> {
    /**
     * Takes the same seven named dependencies as SignInWithFacebookUseCase; each invoke builds a new
     * instance, and sharing depends on how this function is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInWithTwitterInteractor =
        SignInWithTwitterUseCase(
            loginHandler = scope.get(),
            galtedorAccount = scope.get(),
            settings = scope.get(),
            analytics = scope.get(),
            usersRepository = scope.get(),
            productsRepository = scope.get(),
            fcmManager = scope.get()
        )
}
