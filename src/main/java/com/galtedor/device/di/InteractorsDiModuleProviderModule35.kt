package com.galtedor.device.di

import com.galtedor.domain.interactor.login.TokenLogin
import com.galtedor.domain.interactor.login.TokenLoginUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InteractorsDiModuleProviderModule35 : Function2<Scope, DefinitionParameters, TokenLogin> {
    /**
     * Arguments are named, so each scope.get() resolves the type of its named TokenLoginUseCase
     * parameter; renaming one stops compilation.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TokenLogin = TokenLoginUseCase(
        userRepository = scope.get(),
        account = scope.get(),
        userSettings = scope.get(),
        appEventListener = scope.get(),
        userStore = scope.get(),
        productRepository = scope.get(),
        tokenManager = scope.get()
    )
}
