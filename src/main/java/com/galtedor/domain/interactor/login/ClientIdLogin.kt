package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User

/**
 * Login with a client id.
 */
interface ClientIdLogin : ObservableInteractor<User, ClientIdLogin.ClientIdLoginParams> {
    /**
     * keepSession is passed on to updateUser once the login returns.
     */
    class ClientIdLoginParams(val clientId: String,
                              val keepSession: Boolean)
}
