/*
 * Contract for Google sign-in: an interactor that takes a Google token and produces a User.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

/**
 * Sign-in with a Google id token.
 */
interface SignInWithGoogleInteractor : SingleInteractor<User, SignInWithGoogleInteractor.ClientIdLoginParams> {
    /**
     * keepSession is forwarded unchanged to updateUser.
     */
    class ClientIdLoginParams(val clientId: String,
                              val keepSession: Boolean)
}
