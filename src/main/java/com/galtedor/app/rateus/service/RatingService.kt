/*
 * Tracks whether one app version needs a rating upload and routes each result to the subclass
 * hooks. start subscribes to ShouldShowRateUsInteractor and stop disposes that subscription. Both,
 * and each result handler, lock the instance, so hooks fire only while the service is started.
 * Submitted ratings go straight to onRatingSubmitted.
 */
package com.galtedor.app.rateus.service

import com.galtedor.app.rateus.interactor.ShouldShowRateUsInteractor
import com.galtedor.app.rateus.interactor.ShouldShowRateUsInteractor.ShouldShowRateUsParams
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingData
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

abstract class RatingService(
    private val trackRatingUploadRequiredInteractor: ShouldShowRateUsInteractor,
    private val applicationVersion: ApplicationVersion
) {

    companion object {

        /**
         * Shared by every instance through the companion, so tracking work from all services runs
         * one task at a time.
         */
        private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    }

    protected val logger: Logger = LogManager.instance.get("RatingService")

    private var subscription : Disposable? = null
    private var started = false

    protected abstract fun onRatingNotRequired()

    protected abstract fun onUploadRequired()

    protected abstract fun onRatingSubmitted(applicationVersion: ApplicationVersion, rating: RatingData?)

    fun submitRating(rating: RatingData?) {
        onRatingSubmitted(applicationVersion, rating)
    }

    fun start() {
        synchronized(this) {
            // A second start while running is ignored, so at most one subscription exists.
            if (!started) {
                subscription = trackUploadRequired()
                started = true
            }
        }
    }

    fun stop() {
        synchronized(this) {
            if (started) {
                subscription?.dispose()
                subscription = null
                started = false
            }
        }
    }

    private fun updateUploadRequired(uploadRequired: Boolean) {
        synchronized(this) {
            // Results that arrive after stop are dropped, because started is checked under the
            // same lock that stop uses.
            if (started) {
                if (uploadRequired) {
                    onUploadRequired()
                } else onRatingNotRequired()
            }
        }
    }

    private fun trackUploadRequired() : Disposable {
        return trackRatingUploadRequiredInteractor.execute(ShouldShowRateUsParams(applicationVersion, scheduler))
            .subscribe({
                updateUploadRequired(it)
            }, {
                // After an error the stream ends but started stays true, so tracking resumes only
                // after stop and then start.
                logger.error(it, "Failed to track rating upload required")
            })
    }
}
