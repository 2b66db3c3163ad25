/*
 * Turns repository change signals into a stream of the user's referral program info. The stream
 * sends one tick at subscription and one more on each repository change. Each tick is mapped to a
 * fresh local lookup on the IO scheduler.
 */
package com.galtedor.domain.interactor.referralprogram

import com.galtedor.core.utils.Optional
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import io.reactivex.Observable

class ObserveReferralProgramInteractorImpl constructor(
    private val localReferralProgramRepository: ReferralProgramRepository
) : ObserveReferralProgramInteractor {

    override fun execute(params: ObserveReferralProgramInteractor.ObserveReferralProgramParams): Observable<Optional<ReferralProgramInfo>> {
        return createReferralProgramUpdateObservable(localReferralProgramRepository)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map {
                // ofNullable lets a missing entry arrive as an empty Optional instead of failing
                // the stream, but a null user id makes id!! throw inside map and ends the stream
                // with an error.
                Optional.ofNullable(
                    localReferralProgramRepository.getReferralProgramInfoById(params.user.id!!)
                )
            }
    }

    // Emits once right away, then again on every repository change.
    private fun createReferralProgramUpdateObservable(repository: ReferralProgramRepository): Observable<Boolean> {
        return Observable.concat(Observable.just(true), Observable.create(RepositoryUpdateOnSubscribe(repository)))
    }

}
