/*
 * Contract for email-and-password sign-in: an interactor that takes EmailLoginParams and produces
 * a User.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

/**
 * Sign-in with an email and a password.
 */
interface SignInWithEmailInteractor : SingleInteractor<User, SignInWithEmailInteractor.EmailLoginParams> {
    /**
     * These values are not validated here; the use case checks both.
     */
    class EmailLoginParams(
        val email: String,
        val password: String
    )
}
