package com.galtedor.ui.screens.home.rateus

import com.galtedor.GlobalNavDirections
import com.galtedor.account.Account
import com.galtedor.app.rateus.interactor.RateUsInteractor
import com.galtedor.app.rateus.service.RatingService
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.RatingRequestListener
import com.galtedor.ui.screens.home.home.HomeFragmentDirections
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject

/**
 * Checks whether the rate us popup should be shown and opens it when it should.
 */
class RateUsPresenter(
    private val galtedorAccount: Account,
    ratingService: RatingService,
    private val shouldShowRateUsPopupInteractor: RateUsInteractor,
    private val applicationVersion: ApplicationVersion,
    private val router: HomeRouter
) : RateUsPresenterContract, RatingRequestListener {

    private val logger = LogManager.instance.get("RateUsPresenter")
    private val task = createShouldShowRateUsPopupTask()
    /**
     * A ReplaySubject keeps every request sent before task.start subscribes, so a check requested
     * before onPopupCheck still runs once the task starts.
     */
    private var requestSubject = ReplaySubject.create<RateUsInteractor.Request>()

    var view: RateUsView? = null

    private fun createShouldShowRateUsPopupTask(): ObservableTask<RateUsInteractor.Response, Observable<RateUsInteractor.Request>> {
        return ObservableTask(
            taskName = "RateUsPresenter_shouldShowRateUsPopup",
            taskTracker = null,
            creator = { request ->
                shouldShowRateUsPopupInteractor.execute(RateUsInteractor.Params(request))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { response ->
                response.error?.let {
                    logger.error(it, "Failed to check whether rate us popup should be shown")
                }
                handleResponse(response)
            },
            onError = { error ->
                logger.error(error, "Failed to check whether rate us popup should be shown")
            }
        )
    }

    private fun handleResponse(response: RateUsInteractor.Response) {
        // A response with an error never navigates; onNext has already logged that error.
        if (response.error == null) {
            // A missing flag counts as "don't show"; a dialog already showing is not opened again.
            val shouldShowRateUsPopup = response.shouldShowRateUsPopup ?: false
            if (shouldShowRateUsPopup) {
                router.navigateSafe(GlobalNavDirections.rateUsDialog(response.request.ratingSource.name))
            }
        }
    }

    /**
     * Requests a check whether the rate us popup should be shown for the given source.
     */
    override fun onRatingRequested(ratingSource: RatingSource) {
        // Without a user or a session, the request is dropped silently and no check runs.
        galtedorAccount.getUser()?.session?.let {
            requestSubject.onNext(
                RateUsInteractor.Request(
                    session = it,
                    applicationVersion = applicationVersion,
                    ratingSource = ratingSource
                )
            )
        }
    }

    /**
     * Starts the rate us check; when [shouldShow] is false, a check for the launch source is requested as well.
     */
    fun onPopupCheck(shouldShow: Boolean) {
        // pass the internal subject, of which an event will be produced for registered subscriber
        task.start(requestSubject)

        if (!shouldShow) {
            onRatingRequested(RatingSource.LAUNCH)
        }
    }

    fun reset() {
        task.stop()
        // Each start gets a new subject, so requests already replayed are not delivered again.
        // Anything sent to the old subject after this point is lost.
        requestSubject = ReplaySubject.create()
    }
}
