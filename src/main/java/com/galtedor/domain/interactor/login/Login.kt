package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.ObservableInteractor

interface Login : ObservableInteractor<Boolean, Login.LoginParams> {
    /**
     * clearSession defaults to true; false skips the isUsernameTaken call with the token.
     */
    class LoginParams(val token: String?, val clearSession: Boolean = true)
}
