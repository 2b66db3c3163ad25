/*
 * Maps each incoming request to a Response by asking RatingRepository, on the IO scheduler,
 * whether that session, version and source are already recorded.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.app.rateus.repository.RatingRepository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RateUsInteractorImpl(
    private val ratingRepository: RatingRepository
) : RateUsInteractor {

    override fun execute(params: RateUsInteractor.Params): Observable<RateUsInteractor.Response> {
        return params.requestObservable
            .observeOn(Schedulers.io())
            .map { request ->
                try {
                    val isRecorded = this.ratingRepository.isSourceRecorded(
                        request.session,
                        request.applicationVersion,
                        request.ratingSource
                    )
                    RateUsInteractor.Response(request, isRecorded, null)
                } catch (e: Throwable) {
                    RateUsInteractor.Response(request, null, e)
                }
            }
    }

}
