/*
 * Performs Google sign-in lazily: on subscription it moves to the IO scheduler and locks the
 * shared Account. It then calls the repository with clientId, the guest's customer id if there is
 * one, and the current language code, and returns the result of updateUser. Anything thrown in the
 * block, including a missing current user, reaches the subscriber as the Single's error.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.common.BaseUserUpdateInteractor
import com.galtedor.domain.interactor.login.SignInWithGoogleInteractor.ClientIdLoginParams
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository

/**
 * Signs in with a Google id token and replaces the account's current user.
 */
class SignInWithGoogleUseCase(private val loginHandler: UserRepository,
                           private val galtedorAccount: Account,
                           private val settings: UserSettings,
                           analytics: AppEventListener,
                           usersRepository: UserStore,
                           productsRepository: LocalProductsRepository,
                           fcmTokenManager: TokenManager) : BaseUserUpdateInteractor<ClientIdLoginParams>(galtedorAccount, usersRepository, productsRepository, analytics, fcmTokenManager), SignInWithGoogleInteractor {

    override fun execute(params: ClientIdLoginParams): io.reactivex.Single<User> {
        // subscribeOn moves the whole map body, including the network call, off the subscribing
        // thread.
        return io.reactivex.Single.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    // Holding the Account lock keeps another sign-in from replacing the user
                    // between this read and updateUser.
                    synchronized(galtedorAccount) {
                        // A guest's customer id is sent along with the login.
                        val oldUser = galtedorAccount.user!!
                        val user = loginHandler.signInWithGoogle(params.clientId, if (oldUser.isGuest) oldUser.customerId else null, false, settings.language.languageCode)
                        updateUser(user, params.keepSession)
                    }
                }
    }
}
