package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User

/**
 * Login with an access token and a secret token.
 */
interface TwoTokenLogin : ObservableInteractor<User, TwoTokenLogin.TwoTokenLoginParams> {
    /**
     * Both tokens go into one call, and keepSession is passed to updateUser afterwards.
     */
    class TwoTokenLoginParams(val accessToken: String,
                              val secretToken: String,
                              val keepSession: Boolean)
}
