package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.SingleInteractor

/**
 * An interactor that calls [UserRepository.updateFcmToken] with the session
 * and the client's fcm token.
 */
interface RegisterFcmToken : SingleInteractor<Boolean, RegisterFcmToken.RegisterFcmTokenParams> {
    /**
     * session and fcmToken are passed unchanged to updateFcmToken, in that order.
     */
    class RegisterFcmTokenParams(
        val session: String,
        val fcmToken: String
    )
}
