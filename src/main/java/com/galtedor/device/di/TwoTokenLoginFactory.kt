package com.galtedor.device.di

import com.galtedor.domain.interactor.login.TwoTokenLogin
import com.galtedor.domain.interactor.login.TwoTokenLoginUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TwoTokenLoginFactory : Function2<Scope, DefinitionParameters, TwoTokenLogin> {
    /**
     * Takes the same seven named dependencies as TokenLoginUseCase; each invoke builds a new
     * instance, and sharing depends on how this function is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TwoTokenLogin =
        TwoTokenLoginUseCase(
            loginHandler = scope.get(),
            galtedorAccount = scope.get(),
            settings = scope.get(),
            analytics = scope.get(),
            usersRepository = scope.get(),
            productsRepository = scope.get(),
            fcmManager = scope.get()
        )
}
