/*
 * Declares the sign-in contract: its params carry an account id token, a full name and a
 * mergeGuest flag, and the result is a User.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

/**
 * An interactor that calls [UserRepository.signInWithApple].
 */
interface SignInWithAppleInteractor : SingleInteractor<User, SignInWithAppleInteractor.SocialLoginParams> {
    class SocialLoginParams(
        val accountIdToken: String,
        val fullName: String,
        val mergeGuest: Boolean
    )
}
