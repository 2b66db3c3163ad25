/*
 * Emits whether the account has a user with a session and a rating is stored for the given
 * version. The answer is recomputed at start and whenever the account or the rating repository
 * reports a change. Two listener-backed observables turn those callbacks into RxJava events. After
 * debouncing, the check reads the current state directly, so the values those events carry are
 * ignored. Each listener is removed when its subscription is disposed.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.account.Account
import com.galtedor.app.rateus.repository.RatingRepository

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

import java.util.concurrent.TimeUnit

class ShouldShowRateUsInteractorImpl(
    private val ratingRepository: RatingRepository,
    private val galtedorAccount: Account
) : ShouldShowRateUsInteractor {

    override fun execute(
        params: ShouldShowRateUsInteractor.ShouldShowRateUsParams
    ): Observable<Boolean> {

        // Evaluated once at start and again whenever the account or the stored rating changes
        return Observable.concat(
            Observable.just(true),
            Observable.merge(
                this.observeAccountChanges(this.galtedorAccount),
                this.observeRatingChanges(this.ratingRepository)
            )
        )
            .subscribeOn(params.scheduler)
            .debounce(300L, TimeUnit.MILLISECONDS)
            .map {
                // Reads live state rather than event payloads, and both conditions must hold to
                // emit true. With the 300 ms debounce, a burst such as the initial item followed
                // 100 ms later by an account change yields only one evaluation.
                val hasValidUser = this.galtedorAccount.user?.session != null
                val hasRating =
                    this.ratingRepository.getRating(params.applicationVersion) != null
                hasValidUser && hasRating
            }

    }

    private fun observeAccountChanges(account: Account): Observable<Boolean> {
        return Observable.create(AccountChangeEmitter(account))
    }

    private fun observeRatingChanges(repository: RatingRepository): Observable<Boolean> {
        return Observable.create(RatingChangeEmitter(repository))
    }

    private class AccountChangeEmitter(private val account: Account) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val listener = AccountChangeListener(emitter)

            // Disposing the subscription unregisters this listener from the account.
            emitter.setDisposable(Disposables.fromRunnable { account.removeListener(listener) })

            account.addListener(listener)
        }

        private class AccountChangeListener(private val emitter: ObservableEmitter<Boolean>) : Account.AccountListener {

            override fun onAccountChanged(account: Account) {
                // Drops notifications that arrive after the subscriber has disposed.
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                }
            }

        }
    }

    private class RatingChangeEmitter(private val ratingRepository: RatingRepository) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val listener = RatingChangeListener(emitter)

            // Uses the same pattern as the account emitter: disposal removes the listener from the
            // repository.
            emitter.setDisposable(Disposables.fromRunnable { ratingRepository.removeListener(listener) })

            ratingRepository.addListener(listener)
        }

        private class RatingChangeListener(private val emitter: ObservableEmitter<Boolean>) : RatingRepository.Listener {

            override fun onRatingChanged() {
                if (!emitter.isDisposed) {
                    emitter.onNext(true)
                }
            }

        }
    }

}
