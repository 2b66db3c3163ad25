/*
 * Pushes an edited profile to the remote repository, reads it back through loginUser, saves it
 * locally and preloads its avatar, all within one Single on the io scheduler. It also updates the
 * account's user object in place, so later readers see the new name and avatar.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.services.io.ImagePreloader
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class SyncProfileInteractorImpl(
    private val remoteRepository: ProfileRepository,
    private val localRepository: UserStore,
    private val imagePreloader: ImagePreloader,
    private val applicationSettings: UserSettings
) : UpdateUserProfileInteractor {

    override fun execute(params: UpdateUserProfileInteractor.UpdateUserProfileParams): Single<UserProfile> {
        // Session and customer id are read as soon as execute is called, not on subscription. Both
        // must already be set, or a NullPointerException is thrown before any Single is returned.
        val session = params.galtedorAccount.user?.session!!
        val customerId = params.galtedorAccount.user?.customerId!!
        return Single
            .defer {
                remoteRepository.updateUserProfile(
                    session = session,
                    userProfile = params.profile,
                    newSelfie = params.profile.avatar?.takeIf { it.isNotEmpty() }?.let { File(it) },
                    updateRemote = params.updateRemote,
                    languageCode = applicationSettings.language.languageCode
                )
                Single.just(Unit)
            }
            .map {
                // A non-null login result replaces the passed profile. A null result emits
                // params.profile unchanged. loginSource must be non-null.
                remoteRepository.loginUser(
                    session,
                    languageCode=applicationSettings.language.languageCode,
                    source = params.profile.loginSource!!
                )?.let {
                    params.galtedorAccount.user = params.galtedorAccount.user!!.copy(firstName = it.firstName, lastName = it.lastName, avatarUri = it.avatar)
                    // The saved copy, not the remote one, is emitted and has its avatar preloaded.
                    val newProfile = localRepository.saveUserProfile(customerId, it)
                    newProfile.avatar?.takeIf { it.isNotEmpty() }?.let {
                        // a failed preload does not fail the profile update
                        try{
                            imagePreloader.preload(it)
                        }catch (e: Throwable){}
                    }
                    newProfile
                } ?: params.profile
            }
            .subscribeOn(Schedulers.io())

    }
}
