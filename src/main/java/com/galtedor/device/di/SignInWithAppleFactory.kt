package com.galtedor.device.di

import com.galtedor.domain.interactor.login.SignInWithAppleInteractor
import com.galtedor.domain.interactor.login.SignInWithAppleImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignInWithAppleFactory : Function2<Scope, DefinitionParameters, SignInWithAppleInteractor> {
    /**
     * Seven positional arguments, each resolved by the type of its SignInWithAppleImpl parameter; a
     * missing definition fails when this runs.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SignInWithAppleInteractor = SignInWithAppleImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
