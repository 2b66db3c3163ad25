/*
 * Signs in with a Facebook access token on the IO scheduler and passes the returned user, with the
 * caller's keepSession flag, to the base class's updateUser, and the Single emits its result.
 * Nothing runs until subscription. Everything from reading the current user through the update
 * happens under a lock on the shared Account object.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.common.BaseUserUpdateInteractor
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor.TokenLoginParams
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository

/**
 * Sign-in by supplying a Facebook access token
 */
class SignInWithFacebookUseCase(private val loginHandler: UserRepository,
                        private val galtedorAccount: Account,
                        private val settings: UserSettings,
                        analytic: AppEventListener,
                        usersRepository: UserStore,
                        productsRepository: LocalProductsRepository,
                        fcmTokenManager: TokenManager) : BaseUserUpdateInteractor<TokenLoginParams>(galtedorAccount, usersRepository, productsRepository, analytic, fcmTokenManager), SignInWithFacebookInteractor {

    override fun execute(params: TokenLoginParams): io.reactivex.Single<User> {
        // The true value is ignored; it only starts the chain, so the login runs once per
        // subscription.
        return io.reactivex.Single.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    synchronized(galtedorAccount) {
                        // A guest's customer id is sent along with the login.
                        val oldUser = galtedorAccount.user!!
                        // For a guest with customer id 42, 42 is sent; for any other user, null is
                        // sent.
                        val user = loginHandler.signInWithFacebook(params.accessToken, if (oldUser.isGuest) oldUser.customerId else null, false, settings.language.languageCode)
                        updateUser(user, params.keepSession)
                    }
                }
    }
}
