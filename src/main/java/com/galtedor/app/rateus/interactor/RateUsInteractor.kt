/*
 * Declares the contract for checking a stream of rating requests, where each request is a session,
 * an application version and a rating source, and each request yields one Response.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingSource

import io.reactivex.Observable

interface RateUsInteractor : ObservableInteractor<RateUsInteractor.Response, RateUsInteractor.Params> {

    data class Params(
        val requestObservable: Observable<Request>
    )

    data class Request(
        val session: String,
        val applicationVersion: ApplicationVersion,
        val ratingSource: RatingSource
    )

    /**
     * RateUsInteractorImpl sets either shouldShowRateUsPopup or error and leaves the other null,
     * and it echoes the request back so a caller can match each result to its input.
     */
    data class Response(
        val request: Request,
        val shouldShowRateUsPopup: Boolean?,
        val error: Throwable?
    )

}
