/*
 * Registers a new user on the io scheduler and passes the returned user to the base class's
 * updateUser. The work runs inside a lock on the shared Account object, so it does not overlap
 * with other code that holds the same lock. The password check runs first, and the current user
 * must already exist, guest or not.
 */
package com.galtedor.domain.interactor.signup

import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.analytics.AppEventListener
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.common.BaseUserUpdateInteractor
import com.galtedor.domain.interactor.signup.SignUpInteractor.SignUpParams
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.utils.validatePassword
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class SignUpInteractorImpl(
        private val loginHandler: UserRepository,
        galtedorAccount: Account,
        private val settings: UserSettings,
        analytics: AppEventListener,
        usersRepository: UserStore,
        productsRepository: LocalProductsRepository,
        fcmManager: TokenManager) : BaseUserUpdateInteractor<SignUpParams>(
        galtedorAccount, usersRepository, productsRepository, analytics, fcmManager), SignUpInteractor {

    private val analytics: AppEventListener = analytics
    private val account = galtedorAccount

    override fun execute(params: SignUpParams): Single<User> {
        // The emitted value is ignored; it only starts the chain so the map runs on an io thread
        // for each subscription.
        return Single.just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    // Any exception here fails the Single before signUp is called.
                    validatePassword(params.password)
                    with(account) {
                        synchronized(this) {

                            // A missing current user throws NullPointerException, and the Single
                            // fails.
                            val user = this@with.getUser()!!

                            // When the current user is a guest, that guest's customerId is sent as
                            // the referral code; otherwise none is sent.
                            val signedUpUser = loginHandler.signUp(

                                    params.email, params.password, params.firstName, params.lastName,
                                    params.middleName ?: "", params.phoneNumber,

                                    params.photoPath?.let { if (it.isEmpty()) null else File(it) },

                                    referralCode = if (user.isGuest) user.customerId else null,
                                    languageCode = settings.language.languageCode)

                            // The value updateUser returns is the User the Single emits.
                            updateUser(signedUpUser, isExistingUser = true)
                        }
                    }
                }


    }
}
