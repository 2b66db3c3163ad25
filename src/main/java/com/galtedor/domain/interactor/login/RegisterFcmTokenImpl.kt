package com.galtedor.domain.interactor.login

import com.galtedor.account.UserRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * An interactor that calls [UserRepository.updateFcmToken] with the session
 * and the client's fcm token.
 */
class RegisterFcmTokenImpl(
        private val loginHandler: UserRepository):
        RegisterFcmToken {

    override fun execute(params: RegisterFcmToken.RegisterFcmTokenParams): Single<Boolean> {
        // fromCallable defers the call until subscription; success always yields true, and a
        // thrown error fails the Single.
        return Single.fromCallable {
            loginHandler.updateFcmToken(params.session, params.fcmToken)
            true
        }.subscribeOn(Schedulers.io())
    }
}
