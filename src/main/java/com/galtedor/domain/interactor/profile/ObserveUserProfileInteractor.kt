/*
 * Declares a stream interactor that takes a required user and yields that user's profile as
 * Optionals, which may be empty.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User

interface ObserveUserProfileInteractor :
    ObservableInteractor<Optional<UserProfile>,
        ObserveUserProfileInteractor.ObserveUserProfileParams> {

    class ObserveUserProfileParams(val user: User)
}
