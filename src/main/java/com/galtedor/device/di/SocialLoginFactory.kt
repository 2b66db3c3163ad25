package com.galtedor.device.di

import com.galtedor.domain.interactor.login.SocialLogin
import com.galtedor.domain.interactor.login.SocialLoginImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocialLoginFactory : Function2<Scope, DefinitionParameters, SocialLogin> {
    /**
     * Seven positional arguments, each resolved by the type of its SocialLoginImpl parameter; a
     * missing definition fails when this runs.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SocialLogin = SocialLoginImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
