package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor

interface LogoutInteractor : SingleInteractor<Boolean, LogoutInteractor.LogoutParams> {
    /**
     * clearSession defaults to true; false skips the logout call with the token.
     */
    class LogoutParams(val token: String?, val clearSession: Boolean = true)
}
