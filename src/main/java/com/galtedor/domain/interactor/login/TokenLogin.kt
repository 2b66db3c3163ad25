package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User

/**
 * Login with an access token.
 */
interface TokenLogin : ObservableInteractor<User, TokenLogin.TokenLoginParams> {
    /**
     * keepSession is passed on to updateUser after the login call returns.
     */
    class TokenLoginParams(val accessToken: String,
                           val keepSession: Boolean)
}
