/*
 * Declares the sign-up use case and the form data it receives, with the email, password, names and
 * phone required.
 */
package com.galtedor.domain.interactor.signup

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

/**
 * Signs a user up and emits the resulting User.
 */
interface SignUpInteractor : SingleInteractor<User, SignUpInteractor.SignUpParams> {

    /**
     * A null middleName is sent as an empty string, and a null or empty photoPath means no photo
     * is sent.
     */
    class SignUpParams(
            val email: String,
            val password: String,
            val firstName: String,
            val lastName: String,
            deviceId: String,
            val middleName: String?,
            val phoneNumber: String,
            val photoPath: String?,
            facebookId: String,
            accessToken: String,
            twitterId: String,
            twitterAccessToken: String
    )
}
