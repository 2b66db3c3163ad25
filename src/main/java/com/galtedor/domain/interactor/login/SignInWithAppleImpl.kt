/*
 * Signs in through signInWithApple on an io thread, then hands the returned user and the
 * mergeGuest flag to the inherited updateUser. The whole exchange runs under the Account lock, so
 * it does not interleave with the other interactors that lock the account while changing the
 * current user.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.analytics.AppEventListener
import com.galtedor.device.firebase.fcm.TokenManager
import com.galtedor.domain.interactor.common.BaseUserUpdateInteractor
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * An interactor that signs in a user with an account id token
 * via [UserRepository.signInWithApple].
 */
class SignInWithAppleImpl(
    private val loginHandler: UserRepository,
    private val galtedorAccount: Account,
    private val settings: UserSettings,
    analytics: AppEventListener,
    usersRepository: UserStore,
    productsRepository: LocalProductsRepository,
    fcmTokenManager: TokenManager
) : BaseUserUpdateInteractor<SignInWithAppleInteractor.SocialLoginParams>(
        galtedorAccount, usersRepository, productsRepository,
        analytics, fcmTokenManager), SignInWithAppleInteractor {

    override fun execute(params: SignInWithAppleInteractor.SocialLoginParams): Single<User> {
        return Single.just(true).subscribeOn(Schedulers.io()).map {
            synchronized(galtedorAccount) {
                // The Single fails with a NullPointerException if no current user is set.
                val currentUser = galtedorAccount.user!!
                // Only a guest's customerId is passed, and a registered user sends null. The
                // fourth argument is always false here.
                val registeredUser = loginHandler.signInWithApple(params.accountIdToken,
                    params.fullName, if (currentUser.isGuest) currentUser.customerId else null,
                    false, settings.language.languageCode)

                return@map updateUser(registeredUser, params.mergeGuest)
            }
        }
    }
}
