package com.galtedor.domain.interactor.login

import fcm.FcmTokenRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterFcmInteractorImpl(
    private val repository: FcmTokenRepository,
) : RegisterFcmInteractor {

    override suspend fun run(params: RegisterFcmInteractor.RegisterFcmParams): Boolean =
        withContext(Dispatchers.IO) {
            repository.register(params.token, params.userId)
            // Always true; if register throws, the exception leaves run instead of producing
            // false.
            true
        }
}
