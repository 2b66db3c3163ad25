/*
 * Signs in with email and password on the IO scheduler, then hands the returned user to the base
 * class's updateUser, and the Single emits its result. Nothing runs until the Single is
 * subscribed. The read of the current user and the update happen under a lock on the shared
 * Account, so they cannot interleave with other sign-ins that lock the same object.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.common.BaseUserUpdateInteractor
import com.galtedor.domain.interactor.login.SignInWithEmailInteractor.EmailLoginParams
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.utils.validateEmail
import com.galtedor.domain.model.utils.validatePassword
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import com.galtedor.analytics.AppEventListener
import com.galtedor.account.Account
import com.galtedor.account.UserRepository

/**
 * Login by supplying email and password.
 */
class SignInWithEmailUseCase(private val loginHandler: UserRepository,
                        private val galtedorAccount: Account,
                        private val settings : UserSettings,
                        analytics: AppEventListener,
                        usersRepository: UserStore,
                        productsRepository: LocalProductsRepository,
                        fcmManager: TokenManager) : BaseUserUpdateInteractor<EmailLoginParams>(galtedorAccount, usersRepository, productsRepository, analytics, fcmManager), SignInWithEmailInteractor {

    override fun execute(params: EmailLoginParams): io.reactivex.Single<User> {
        return io.reactivex.Single.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map {
                    // The results are discarded, so only an exception thrown here stops the login,
                    // and RxJava delivers it as the Single's error.
                    validateEmail(params.email)
                    validatePassword(params.password)

                    synchronized(galtedorAccount) {
                        // If the account holds no user, this throws a NullPointerException, which
                        // surfaces as the Single's error.
                        val user = galtedorAccount.user!!
                        val data = loginHandler.signInWithEmail(params.email, params.password, if (user.isGuest) user.customerId else null, false, settings.language.languageCode)
                        // Email login always passes false here, where the token logins pass the
                        // caller's keepSession.
                        updateUser(data, false)
                    }
                }
    }
}
