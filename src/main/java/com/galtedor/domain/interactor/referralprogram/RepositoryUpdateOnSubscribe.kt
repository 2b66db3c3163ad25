/*
 * Bridges the repository's observer callbacks into an RxJava stream. Each subscription registers
 * its own listener, which emits true on every change. Disposing that subscription unregisters the
 * listener.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

class RepositoryUpdateOnSubscribe constructor(
    private val repository: ReferralProgramRepository
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val listener = RepositoryUpdateListener(emitter)
        // This removal runs when the subscription is disposed, so a listener is kept only while
        // its subscriber is.
        emitter.setDisposable(Disposables.fromRunnable(Runnable { repository.removeReferralObserver(listener) }))
        repository.addReferralObserver(listener)
    }

    private class RepositoryUpdateListener(private val emitter: ObservableEmitter<Boolean>) : ReferralProgramRepository.ReferralObserver {
        override fun onChanged() {
            // Drops changes that arrive after disposal but before the listener has been removed.
            if (!emitter.isDisposed) {
                emitter.onNext(true)
            }
        }
    }

}
