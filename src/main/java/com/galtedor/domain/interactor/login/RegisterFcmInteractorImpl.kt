/*
 * Sends a session's push token to the user repository on the IO dispatcher.
 */
package com.galtedor.domain.interactor.login

import com.galtedor.account.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterFcmInteractorImpl(
    private val repository: UserRepository,
) : RegisterFcmInteractor {

    override suspend fun run(params: RegisterFcmInteractor.Params): Boolean =
        withContext(Dispatchers.IO) {
            repository.updateFcmToken(params.session, params.token)
            // Only ever true; a failed update throws instead.
            true
        }
}
