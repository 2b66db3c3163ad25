package com.galtedor.domain.interactor.login

import com.galtedor.account.Account
import com.galtedor.account.UserRepository
import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.UserStore
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * An interactor that, for a guest user without a session, fetches a user, keeps the
 * guest's id on it and persists it using [UserStore].
 */
class CreateGuestUser(
    private val loginHandler: UserRepository,
    private val galtedorAccount: Account,
    private val usersRepository: UserStore,
    private val settings: UserSettings
) : ObservableInteractor<User, CreateGuestUserParams> {

    override fun execute(params: CreateGuestUserParams) = createGuestUser(params)

    fun createGuestUser(params: CreateGuestUserParams): Observable<User> {
        return Observable.just(true).subscribeOn(Schedulers.io()).map {
            // The whole check-and-replace runs under the account lock, so two calls cannot both
            // fetch a user.
            synchronized(galtedorAccount) {
                // Requires a current user and throws if none is set, failing the stream.
                var currentUser = galtedorAccount.user!!
                // Registered users and guests that already have a session are returned unchanged
                // without calling signInAsGuest.
                if (currentUser.isGuest && currentUser.session == null) {
                    val registeredGuestUser = loginHandler.signInAsGuest(settings.language.languageCode)
                    // Keep the local user's id on the fetched user.
                    currentUser = registeredGuestUser.copy(id = currentUser.id)
                    // The persisted copy is the one made current and emitted.
                    currentUser = usersRepository.updateUser(currentUser)
                    galtedorAccount.user = currentUser
                }
                currentUser
            }
        }
    }
}
