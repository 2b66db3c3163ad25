package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.ObservableInteractor

/**
 * An interactor that calls [UserRepository.resetPassword].
 */
interface ResetPassword : ObservableInteractor<Boolean, ResetPassword.ResetPasswordParams> {
    /**
     * The email is sent with the current language code from user settings.
     */
    class ResetPasswordParams(val email: String)
}
