package com.galtedor.domain.interactor.login

import com.galtedor.domain.interactor.CoroutineInteractor

/**
 * Sends the device's FCM token to the server under the user's session; true once it is registered.
 */
interface RegisterFcmInteractor : CoroutineInteractor<Boolean, RegisterFcmInteractor.Params> {

    class Params(val session: String, val token: String)
}
