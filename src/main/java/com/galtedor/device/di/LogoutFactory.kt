/*
 * Koin definition that gathers everything logout touches, namely the account, user data, the FCM
 * token manager and each linked social account, into one LogoutInteractor. A single factory
 * instance performs the build, and parameters passed at resolution are ignored.
 */
package com.galtedor.device.di

import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.galtedor.social.account.apple.AppleAccount
import com.galtedor.social.account.instagram.InstagramAccount
import com.galtedor.social.account.amazon.AmazonAccount
import com.galtedor.social.account.google.GoogleAccount
import com.galtedor.social.account.dropbox.DropboxAccount
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.login.LogoutInteractor
import com.galtedor.domain.interactor.login.LogoutInteractorImpl
import com.galtedor.domain.repository.galtedor.UserStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Lambda arity of 2 matches the Scope and DefinitionParameters arguments of invoke.
 */
internal class LogoutFactory : Lambda<LogoutInteractor>(2),
    Function2<Scope, DefinitionParameters, LogoutInteractor> {
    /**
     * Adding a social provider means adding both a parameter to LogoutInteractorImpl and a
     * matching typed lookup below.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LogoutInteractor {
        // Eleven default bindings are resolved in sequence, and the first missing one aborts
        // resolution, so LogoutInteractorImpl is never built.
        // Arguments are positional and follow LogoutInteractorImpl's constructor order: Account,
        // UserRepository, TokenManager and UserStore, then the seven social accounts.
        return LogoutInteractorImpl(
            scope.get<Account>(null, null),
            scope.get<UserRepository>(null, null),
            scope.get<TokenManager>(null, null),
            scope.get<UserStore>(null, null),
            scope.get<InstagramAccount>(null, null),
            scope.get<FacebookAccount>(null, null),
            scope.get<DropboxAccount>(null, null),
            scope.get<AmazonAccount>(null, null),
            scope.get<TwitterAccount>(null, null),
            scope.get<GoogleAccount>(null, null),
            scope.get<AppleAccount>(null, null)
        )
    }

    companion object {
        /**
         * Shared instance; the class keeps no fields, so every resolution through it behaves
         * alike.
         */
        val instance = LogoutFactory()
    }
}
