/*
 * Contract for Facebook sign-in: an interactor that takes a Facebook access token and produces a
 * User.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

/**
 * Sign-in with a Facebook access token.
 */
interface SignInWithFacebookInteractor : SingleInteractor<User, SignInWithFacebookInteractor.TokenLoginParams> {
    /**
     * keepSession is forwarded unchanged to updateUser.
     */
    class TokenLoginParams(val accessToken: String,
                           val keepSession: Boolean)
}
