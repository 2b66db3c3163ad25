/*
 * Requests a password reset on an io thread, sending the current language code from settings along
 * with the email.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.account.UserRepository
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * An interactor that calls [UserRepository.resetPassword] with the user's language.
 */
class ResetPasswordImpl(
        private val loginHandler: UserRepository,
        private val settings: UserSettings) :
        ResetPassword {

    override fun execute(params: ResetPassword.ResetPasswordParams): Single<Boolean> {
        // fromCallable calls the repository only on subscription and emits its boolean. A thrown
        // exception becomes the Single's error.
        return Single.fromCallable {
            loginHandler.resetPassword(params.email, settings.language.languageCode)
        }.subscribeOn(Schedulers.io())
    }
}
