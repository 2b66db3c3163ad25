package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User

/**
 * An interactor that calls [UserRepository.registerPhone].
 */
interface SocialLogin : ObservableInteractor<User, SocialLogin.SocialLoginParams> {
    /**
     * mergeGuest is forwarded to updateUser after the account token is registered.
     */
    class SocialLoginParams(
        val accountIdToken: String,
        val fullName: String,
        val mergeGuest: Boolean
    )
}
