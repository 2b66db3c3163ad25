/*
 * Logs a user in through the remote profile repository on an io thread and saves any returned
 * profile in the user store under the user's customer id. It emits whatever saving returns,
 * wrapped with Optional.ofNullable. When the login yields null, nothing is saved and the Optional
 * is empty.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor.ObserveUserProfileFlowParams
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ObserveUserProfileFlowInteractorImpl(
    private val remoteRepository: ProfileRepository,
    private val usersRepository: UserStore,
    private val localSettingsRepository: ProductSettingsRepository,
    private val applicationSettings: UserSettings
) : ObserveUserProfileFlowInteractor {

    override fun execute(params: ObserveUserProfileFlowParams): Single<Optional<UserProfile>> {
        val user = params.user
        // The id is read when execute is called, not on subscription, and a null id becomes an
        // empty string.
        val customerId = user.customerId?:""

        return Single
            .just(true)
            .subscribeOn(Schedulers.io())
            .map {
                // A null session throws here, so the Single ends with an error rather than an
                // empty Optional.
                val session = user.session!!
                val profile = remoteRepository.loginUser(
                    session,
                    applicationSettings.language.languageCode,
                    user.loginSource
                )
                Optional.ofNullable(
                    if (profile != null) {
                        usersRepository.saveUserProfile(customerId, profile)
                    } else {
                        null
                    }
                )
            }
    }
}
