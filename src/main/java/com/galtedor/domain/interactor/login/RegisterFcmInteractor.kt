package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.CoroutineInteractor

/**
 * Sends the device's FCM token to the server for the user; true once it is registered.
 */
interface RegisterFcmInteractor : CoroutineInteractor<Boolean, RegisterFcmInteractor.RegisterFcmParams> {

    class RegisterFcmParams(val token: String, val userId: Long)
}
