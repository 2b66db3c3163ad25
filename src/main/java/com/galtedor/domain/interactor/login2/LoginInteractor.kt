package com.galtedor.domain.interactor.login2

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User

/**
 * Logs a user in and emits the resulting User.
 */
interface LoginInteractor : ObservableInteractor<User, LoginInteractor.LoginParams> {

    /**
     * Parameters without val are taken by the constructor but not kept as properties, so callers
     * cannot read them from an instance.
     */
    class LoginParams(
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
