package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.user.User

/**
 * Sign-in with a Twitter access token and secret token.
 */
interface SignInWithTwitterInteractor : SingleInteractor<User, SignInWithTwitterInteractor.TwoTokenLoginParams> {
    /**
     * Both tokens go into one call, and keepSession is passed to updateUser afterwards.
     */
    class TwoTokenLoginParams(val accessToken: String,
                              val secretToken: String,
                              val keepSession: Boolean)
}
