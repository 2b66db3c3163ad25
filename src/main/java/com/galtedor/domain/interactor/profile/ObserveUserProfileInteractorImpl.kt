/*
 * Emits the user's stored profile once on subscription and again each time the user store reports
 * a change. A concat of one true with a listener-backed source drives the stream, and each item
 * triggers a fresh read that is mapped to an Optional. The listener lives only as long as the
 * subscription.
 */
package com.galtedor.domain.interactor.profile

import com.galtedor.core.utils.Optional
import com.galtedor.domain.interactor.profile.ObserveUserProfileInteractor.ObserveUserProfileParams
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.UserStore
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

class ObserveUserProfileInteractorImpl(
    private val repository: UserStore,
    private val settingsRepository: ProductSettingsRepository
) : ObserveUserProfileInteractor {

    private fun createUserProfileUpdatedObservable(): Observable<Boolean> {
        return Observable
            .concat(
                Observable.just(true),
                Observable.create(UserProfileUpdatedSource(repository))
            )
    }

    override fun execute(params: ObserveUserProfileParams): Observable<Optional<UserProfile>> {
        return createUserProfileUpdatedObservable()
            .subscribeOn(Schedulers.io())
            .map {
                // For example, a subscription followed by two onUserChanged calls yields three
                // reads. Reads after the first run on the thread that calls onUserChanged, because
                // no observeOn follows.
                Optional.ofNullable(repository.getUserProfile(params.user.customerId ?: ""))
            }
    }

    private class UserProfileUpdatedSource(
        private val repository: UserStore
    ) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val listener = UserProfileUpdateListener(emitter)
            // Removing the listener on disposal keeps the store from holding a listener whose
            // subscriber is gone.
            emitter.setDisposable(Disposables.fromRunnable {
                repository.removeListener(listener)
            })
            repository.addListener(listener)
        }

        private class UserProfileUpdateListener(
            private val emitter: ObservableEmitter<Boolean>
        ) : UserStore.UserStoreListener {
            override fun onUserChanged() {
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                }
            }
        }
    }
}
