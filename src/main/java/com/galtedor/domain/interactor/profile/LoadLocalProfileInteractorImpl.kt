/*
 * Reads a stored user profile from the user store on the IO dispatcher and returns the store's
 * result, which may be null.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.domain.interactor.profile.LoadUserProfileInteractor.LoadUserProfileParams
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.repository.galtedor.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLocalProfileInteractorImpl(
    private val localUsersRepository: UserStore
) : LoadUserProfileInteractor {

    override suspend fun run(params: LoadUserProfileParams): UserProfile? {
        return withContext(Dispatchers.IO) {
            // A missing user or customer id falls back to an empty string, which is passed to the
            // store unchanged.
            val customerId = params.user?.customerId ?: ""
            return@withContext localUsersRepository.getUserProfile(customerId)
        }
    }
}
