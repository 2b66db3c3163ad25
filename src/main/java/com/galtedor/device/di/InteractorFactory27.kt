package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.services.async.badged.Badged
import com.galtedor.services.async.captioned.Captioned
import com.galtedor.services.async.labeled.Labeled
import com.galtedor.services.async.refreshable.Refreshable
import com.galtedor.services.async.sibling.Sibling
import com.galtedor.services.async.summarized.Summarized
import com.galtedor.services.async.titled.Titled
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.login.Login
import com.galtedor.domain.interactor.login.LoginImpl
import com.galtedor.domain.repository.galtedor.UserStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InteractorFactory27 : Lambda<Login>(2),
    Function2<Scope, DefinitionParameters, Login> {
    /**
     * Definition parameters are ignored, so every dependency comes from the scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): Login {
        // Eleven default bindings are resolved in sequence, and the first missing one aborts
        // resolution, so LoginImpl is never built.
        var receiver0 = scope.get<Account>(null, null)
        var receiver1 = scope.get<UserRepository>(null, null)
        var receiver2 = scope.get<TokenManager>(null, null)
        var receiver3 = scope.get<UserStore>(null, null)
        var receiver4 = scope.get<Refreshable>(null, null)
        var receiver5 = scope.get<Captioned>(null, null)
        var receiver6 = scope.get<Titled>(null, null)
        var receiver7 = scope.get<Sibling>(null, null)
        var receiver8 = scope.get<Badged>(null, null)
        var receiver9 = scope.get<Summarized>(null, null)
        var receiver10 = scope.get<Labeled>(null, null)
        // Arguments are positional and follow LoginImpl's constructor order: Account,
        // UserRepository, TokenManager and UserStore, then the seven async services.
        return LoginImpl(
            receiver0,
            receiver1,
            receiver2,
            receiver3,
            receiver4,
            receiver5,
            receiver6,
            receiver7,
            receiver8,
            receiver9,
            receiver10
        )
    }

    companion object {
        /**
         * A single instance is shared; it holds no state.
         */
        val instance = InteractorFactory27()
    }
}
