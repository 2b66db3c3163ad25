package com.galtedor.domain.interactor.referralprogram

import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import g.a.k_2
import g.a.l_2
import io.reactivex.disposables.Disposables

class RepositoryUpdateOnSubscribe constructor(
    private val repository: ReferralProgramRepository
) : l_2<Boolean> {

    override fun a(emitter: k_2<Boolean>) {
        val listener = RepositoryUpdateListener(emitter)
        // When the subscription is disposed, this Runnable unregisters the listener, so the
        // repository stops notifying it.
        emitter.b(Disposables.fromRunnable(Runnable { repository.removeReferralObserver(listener) }))
        repository.addReferralObserver(listener)
    }

    private class RepositoryUpdateListener(private val emitter: k_2<Boolean>) : ReferralProgramRepository.ReferralObserver {
        override fun onChanged() {
            // Changes that arrive after disposal are dropped.
            if (!emitter.isDisposed) {
                emitter.onNext(true)
            }
        }
    }

}
