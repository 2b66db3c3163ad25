/*
 * Declares a one-shot interactor that takes a required user and yields a user profile wrapped in
 * an Optional, which may be empty.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User

interface ObserveUserProfileFlowInteractor :
    SingleInteractor<Optional<UserProfile>,
        ObserveUserProfileFlowInteractor.ObserveUserProfileFlowParams> {

    class ObserveUserProfileFlowParams(val user: User)
}
