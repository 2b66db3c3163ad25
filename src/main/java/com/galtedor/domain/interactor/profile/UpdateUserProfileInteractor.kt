/*
 * Declares a one-shot interactor that returns a user profile and takes the profile, a nullable
 * updateRemote flag and an account.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.account.Account
import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.profile.UserProfile

interface UpdateUserProfileInteractor :
    SingleInteractor<UserProfile,
        UpdateUserProfileInteractor.UpdateUserProfileParams> {

    class UpdateUserProfileParams(
        val profile: UserProfile,
        val updateRemote: Boolean?,
        val galtedorAccount: Account
    )
}
