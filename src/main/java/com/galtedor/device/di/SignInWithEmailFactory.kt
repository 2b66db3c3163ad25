package com.galtedor.device.di

import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.login.SignInWithEmailInteractor
import com.galtedor.domain.interactor.login.SignInWithEmailUseCase
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SignInWithEmailFactory : Lambda<SignInWithEmailInteractor>(2),
    Function2<Scope, DefinitionParameters, SignInWithEmailInteractor> {
    /**
     * Definition parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SignInWithEmailInteractor {
        // Seven default bindings are resolved in order, and a missing one aborts resolution, so
        // the use case is not built.
        // Argument order follows the SignInWithEmailUseCase constructor, which takes UserRepository
        // before Account and TokenManager last.
        return SignInWithEmailUseCase(
            scope.get<UserRepository>(null, null),
            scope.get<Account>(null, null),
            scope.get<UserSettings>(null, null),
            scope.get<AppEventListener>(null, null),
            scope.get<UserStore>(null, null),
            scope.get<LocalProductsRepository>(null, null),
            scope.get<TokenManager>(null, null)
        )
    }

    companion object {
        val instance = SignInWithEmailFactory()
    }
}
