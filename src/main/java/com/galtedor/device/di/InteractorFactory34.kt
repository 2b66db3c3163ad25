package com.galtedor.device.di

import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.login.EmailLogin
import com.galtedor.domain.interactor.login.EmailLoginUseCase
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InteractorFactory34 : Lambda<EmailLogin>(2),
    Function2<Scope, DefinitionParameters, EmailLogin> {
    /**
     * Definition parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): EmailLogin {
        // Seven default bindings are resolved in order, and a missing one aborts resolution, so
        // the use case is not built.
        var receiver0 = scope.get<UserRepository>(null, null)
        var receiver1 = scope.get<Account>(null, null)
        var receiver2 = scope.get<UserSettings>(null, null)
        var receiver3 = scope.get<AppEventListener>(null, null)
        var receiver4 = scope.get<UserStore>(null, null)
        var receiver5 = scope.get<LocalProductsRepository>(null, null)
        var receiver6 = scope.get<TokenManager>(null, null)
        // Argument order follows the EmailLoginUseCase constructor, which takes UserRepository
        // before Account and TokenManager last.
        return EmailLoginUseCase(
            receiver0,
            receiver1,
            receiver2,
            receiver3,
            receiver4,
            receiver5,
            receiver6
        )
    }

    companion object {
        val instance = InteractorFactory34()
    }
}
