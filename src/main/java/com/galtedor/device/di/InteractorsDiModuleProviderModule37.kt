package com.galtedor.device.di

import com.galtedor.domain.interactor.login.TwoTokenLogin
import com.galtedor.domain.interactor.login.TwoTokenLoginUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InteractorsDiModuleProviderModule37 : Function2<Scope, DefinitionParameters, TwoTokenLogin> {
    /**
     * Takes the same seven named dependencies as TokenLoginUseCase; each invoke builds a new
     * instance, and sharing depends on how this function is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TwoTokenLogin =
        TwoTokenLoginUseCase(
            userRepository = scope.get(),
            account = scope.get(),
            userSettings = scope.get(),
            appEventListener = scope.get(),
            userStore = scope.get(),
            productRepository = scope.get(),
            tokenManager = scope.get()
        )
}
