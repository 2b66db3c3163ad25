/*
 * Declares a suspending interactor that returns a nullable user profile; the user in its
 * parameters defaults to null when omitted.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User

interface LoadUserProfileInteractor :
    CoroutineInteractor<UserProfile?,
        LoadUserProfileInteractor.LoadUserProfileParams> {
    class LoadUserProfileParams(val user: User? = null)
}
