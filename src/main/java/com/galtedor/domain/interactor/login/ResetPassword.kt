/*
 * Declares the password reset request, which takes only an email address and yields a boolean
 * result.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor

/**
 * An interactor that calls [UserRepository.resetPassword].
 */
interface ResetPassword : SingleInteractor<Boolean, ResetPassword.ResetPasswordParams> {
    class ResetPasswordParams(val email: String)
}
