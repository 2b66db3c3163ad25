/*
 * Signs in with a Twitter access token and secret token; the call and the user update run on the
 * IO scheduler once the returned Single is subscribed. Inside a lock on the shared Account, the
 * current user is read and the repository returns the signed-in user. The base class's updateUser,
 * given the caller's keepSession, then yields the emitted value.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.common.BaseUserUpdateInteractor
import com.galtedor.domain.interactor.login.SignInWithTwitterInteractor.TwoTokenLoginParams
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository

/**
 * Signs in with a Twitter access token and secret token, replacing the account's current user.
 */
class SignInWithTwitterUseCase(private val loginHandler: UserRepository,
                           private val galtedorAccount: Account,
                           private val settings: UserSettings,
                           analytics: AppEventListener,
                           usersRepository: UserStore,
                           productsRepository: LocalProductsRepository,
                           fcmManager: TokenManager) : BaseUserUpdateInteractor<TwoTokenLoginParams>(galtedorAccount, usersRepository, productsRepository, analytics, fcmManager), SignInWithTwitterInteractor {

    /**
     * Calling execute alone does nothing; each subscription repeats the login.
     */
    override fun execute(params: TwoTokenLoginParams): io.reactivex.Single<User> {
        return io.reactivex.Single.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    synchronized(galtedorAccount) {
                        // A guest's customer id is sent along with the login.
                        val oldUser = galtedorAccount.user!!
                        // The language code is read at subscription time, so a language change
                        // made before subscribing is used.
                        val user = loginHandler.signInWithTwitter(params.accessToken, params.secretToken, if (oldUser.isGuest) oldUser.customerId else null, false, settings.language.languageCode)
                        // keepSession comes from the caller, unlike email login, which always
                        // passes false.
                        updateUser(user, params.keepSession)
                    }
                }
    }
}
