/*
 * Runs the home screen's background work and navigation. It watches Play app updates, product
 * upload status and invalid-session events, and runs a one-time settings refresh, sending each
 * result to the attached view or the router. Most tasks are built as fields during construction,
 * started in start() and cancelled in stop(). The settings task is the exception: it runs only
 * while UPDATED_APPLICATION_SETTINGS is not done and cancels itself once it finishes. Rate-us
 * popup work goes to an inner RateUsPresenter whose view follows attachView and detachView, and
 * handleIntent picks the first destination from a deep link or the account's saved checkpoint.
 */
package com.galtedor.ui.screens.home

import android.content.Intent
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.app.rateus.interactor.RateUsInteractor
import com.galtedor.app.rateus.service.RatingService
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.application.AppUpdateFlowInteractor
import com.galtedor.domain.interactor.application.AppUpdateInteractor
import com.galtedor.domain.interactor.login.LogoutInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.interactor.upload.UploadStatusInteractor
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.model.common.AppCheckPoint
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeActivityPresenterContract.HomeActivityPresenterState
import com.galtedor.ui.screens.home.deeplink.DeepLinkNavigator
import com.galtedor.ui.screens.home.rateus.RateUsPresenter
import com.galtedor.ui.screens.home.rateus.RateUsPresenterContract
import com.galtedor.ui.utils.session.SessionEvents
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.CoroutineFlowTask
import com.galtedor.ui.utils.tasks.ObservableTask
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.AppUpdateResult
import com.xmartlabs.swissknife.core.extensions.exhaustive
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The default rateUsPresenter is built from the same account, rating service, rate-us interactor,
 * version and router as this presenter, so both share one router.
 */
class HomeActivityPresenter(private val appUpdateManager: AppUpdateManager,
                            private val galtedorAccount: Account,
                            private val deepLinkManager: DeepLinkNavigator,
                            private val invalidSessionDetector: SessionEvents,
                            private val trackApplicationUpdateInteractor: AppUpdateInteractor,
                            private val trackApplicationUpdateProgressInteractor: AppUpdateFlowInteractor,
                            private val trackUploadingStatusInteractor: @JvmSuppressWildcards UploadStatusInteractor,
                            private val shouldShowRateUsPopupInteractor: RateUsInteractor,
                            private val updateApplicationSettingsInteractor: @JvmSuppressWildcards LoadSettings,
                            private val logoutInteractor: LogoutInteractor,
                            ratingService: RatingService,
                            private val applicationSettings: UserSettings,
                            applicationVersion: ApplicationVersion,
                            router: HomeRouter,
                            private val rateUsPresenter: RateUsPresenter = RateUsPresenter(galtedorAccount,
                                                                                            ratingService,
                                                                                            shouldShowRateUsPopupInteractor,
                                                                                            applicationVersion,
                                                                                            router)) :
    BaseMvpPresenter<HomeScreenView, HomeActivityPresenterState, HomeRouter>(router), HomeActivityPresenterContract,
    RateUsPresenterContract {

    // Becomes true only when restoreState receives non-null state, and is passed to
    // rateUsPresenter.onPopupCheck in start().
    private var isRestored = false

    private val logger = LogManager.instance
        .get("HomeActivityPresenter")


    private var applicationSettingsUpdateTask = createApplicationSettingsUpdateTask()

    private val applicationUpdateTask = createTrackApplicationUpdateTask()

    private val invalidSessionTask = createInvalidSessionTask()

    private val productUploadsTask = createTrackProductUploadsTask()

    private val applicationUpdateProgressTask = createTrackApplicationUpdateProgressTask()

    //region Task creators

    private fun createTrackApplicationUpdateProgressTask(): CoroutineFlowTask<AppUpdateResult, Unit> {
        // Collects update results from AppUpdateFlowInteractor and hands each one to
        // onAppUpdateStateChanged. It is started only from handleUpdateProgress for non-immediate
        // available updates, and stop() cancels it.
        return CoroutineFlowTask(
            creator = {
                trackApplicationUpdateProgressInteractor(AppUpdateFlowInteractor.Params())
            },
            resultHandler = {
                onAppUpdateStateChanged(it)
            },
            errorHandler = {
                logger.error(it, "Failed to track application update progress")
            }
        )
    }

    // Each emission pairs an AppUpdateType value with optional update info; pairs with null info
    // are dropped before handleUpdateProgress.
    private fun createTrackApplicationUpdateTask(): CoroutineFlowTask<Pair<Int, AppUpdateInfo?>, Unit> {
        return CoroutineFlowTask(
            creator = {
                trackApplicationUpdateInteractor(AppUpdateInteractor.Defaults())
            },
            resultHandler = {
                val (updateType, updateInfo) = it
                updateInfo?.let { info ->
                    handleUpdateProgress(updateType, info)
                }
            },
            errorHandler = {
                logger.error(it, "Failed to track application updates")
            }
        )
    }

    // The user id may be null when the account has no user. distinctUntilChanged means repeated
    // COMPLETE emissions reach onSuccess once until the status changes. Results are observed on
    // the main thread because onSuccess reads the router and calls the view.
    private fun createTrackProductUploadsTask(): ObservableTask<UploadStatus, Unit> {
        return ObservableTask(
            "_trackUploads",
            null,
            creator = { request ->
                trackUploadingStatusInteractor(UploadStatusInteractor.Params(galtedorAccount.getUser()
                                                                                                     ?.id
                                                                            ))
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = {
                when (it) {
                    // Only COMPLETE acts; every other status falls into the empty branch.
                    UploadStatus.COMPLETE -> {
                        // When the upload progress screen is already the current destination, the
                        // view is not told about completion.
                        if (router.currentDestination?.id != R.id.upload_progress) {
                            requireUi().onUploadCompleted()
                        }
                    }
                    else -> {
                    }
                }
            },
            onError = {
                logger.error(it, "Failed to track uploading")
            }
        )
    }

    // Loads settings with the stored language, country, currency and session token; the !! throws
    // if the account has no session token. On failure the error is logged,
    // UPDATED_APPLICATION_SETTINGS.markDone is called with false, and the same completion handler
    // runs, so the task ends the same way on success or error.
    private fun createApplicationSettingsUpdateTask(): AsyncTask<Boolean, Unit> {
        return AsyncTask(
            "HomeFragmentPresenter_trackApplicationSettings",
            null,
            creator = {
                updateApplicationSettingsInteractor(LoadSettings.Params(false,
                                                                        applicationSettings.language,
                                                                        applicationSettings.country,
                                                                        applicationSettings.currency,
                                                                        galtedorAccount.getSessionToken()!!))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = {
                onApplicationSettingsUpdated()
            },
            onError = {
                logger.error(it, "Failed to update application settings")
                OnceEvents.UPDATED_APPLICATION_SETTINGS.markDone(false)
                onApplicationSettingsUpdated()
            }
        )
    }

    // Invalid-session events are handled on the io scheduler. throttleFirst passes the first event
    // and drops the rest for one second, so a burst of events within a second starts one logout.
    // Each logout is turned into a Maybe, and whatever it emits is moved to the main thread before
    // onSuccess tells the view.
    private fun createInvalidSessionTask(): ObservableTask<Boolean, Unit> {
        return ObservableTask(
            "HomeActivityPresenter_trackInvalidSessions",
            null,
            creator = {
                invalidSessionDetector.sessionEvents
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .flatMapMaybe {
                        // The logout call gets its own io scheduling so it does not block the
                        // event stream.
                        logoutInteractor(LogoutInteractor.LogoutParams(null, false))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .toMaybe()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = {
                onInvalidSession()
            },
            onError = {
                logger.error(it, "Failed to logout user")
            }
        )
    }

    //endregion

    //region Response handlers

    private fun onApplicationSettingsUpdated() {
        // Called from both onSuccess and onError of the settings task, so the task is cancelled
        // after either outcome.
        applicationSettingsUpdateTask.cancel()

    }

    private fun onInvalidSession() {
        // Runs on the main thread because the invalid-session stream switches there before
        // onSuccess.
        requireUi().onLoggedOut()

    }

    // Only a Downloaded result acts; every other update state is ignored.
    private fun onAppUpdateStateChanged(it: AppUpdateResult) {
        when (it) {
            is AppUpdateResult.Downloaded -> {
                // Tells Play Core to install the update that finished downloading in the
                // background.
                appUpdateManager.completeUpdate()
            }
            else -> {
                // do nothing
            }
        }
    }

    //endregion

    private fun handleUpdateProgress(updateType: Int, updateInfo: AppUpdateInfo) {
        // Skip if optional update popup has been hide by user
        if(updateType == AppUpdateType.IMMEDIATE || !OnceEvents.HIDE_OPTIONAL_UPDATE.beenDone(true)) {
            // Immediate updates always reach this branch; other types reach it only while
            // HIDE_OPTIONAL_UPDATE.beenDone(true) is false. For example, with FLEXIBLE plus
            // UPDATE_AVAILABLE, progress tracking starts and the flexible prompt is shown. With
            // IMMEDIATE plus DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, the immediate prompt is shown
            // again, while a flexible update in progress shows nothing.
            when (updateInfo.updateAvailability()) {
                UpdateAvailability.UPDATE_AVAILABLE -> {
                    if (updateType != AppUpdateType.IMMEDIATE) {
                        // Progress tracking is needed only for non-immediate updates, whose
                        // Downloaded result later leads to completeUpdate.
                        applicationUpdateProgressTask.start(Unit)
                    }
                    requireUi()
                        .showApplicationUpdate(updateInfo, updateType)
                }
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    if (updateType == AppUpdateType.IMMEDIATE) {
                        requireUi()
                            .showApplicationUpdate(updateInfo, AppUpdateType.IMMEDIATE)
                    }
                }
                else -> Unit
            }
        }
    }

    //region Lifecycle callbacks

    override fun handleIntent(initialIntent: Intent) {
        // A deep link takes priority; without one, the account checkpoint picks the route.
        // exhaustive turns the when into an expression, so every AppCheckPoint subtype must be
        // handled.
        if (deepLinkManager.isDeepLink(initialIntent)) {
            deepLinkManager.navigateToDeepLink(router, initialIntent)
        } else when (val point = galtedorAccount.getCheckPoint()) {
            is AppCheckPoint.Home -> router.openNotifications()
            is AppCheckPoint.ProductCheckout -> {
                router.navigateUsingNavController(GlobalNavDirections.cartAction())
            }
            is AppCheckPoint.ProductEditing -> {
                // Reopens the editor for the product stored in the checkpoint, using its id and
                // type.
                router.showEditProduct(point.product.productId,
                                       point.product.productType)
            }
        }.exhaustive
    }

    override fun restoreState(state: HomeActivityPresenterState?) {
        super.restoreState(state)
        // A null state is a fresh start, so isRestored stays unchanged.
        if (state != null) {
            isRestored = true
        }
    }

    override fun saveState(state: HomeActivityPresenterState) {
        super.saveState(state)
    }

    override fun detachView(ui: HomeScreenView) {
        // The rate-us presenter drops its view before the base class detaches it, so it holds no
        // reference to the old view.
        rateUsPresenter.view = null
        super.detachView(ui)
    }

    //endregion

    //region Upload dialog callbacks

    override fun onUploadDialogConfirmed() {
        // Confirming the upload dialog takes the user to the cart through the global action.
        router.navigateUsingNavController(GlobalNavDirections.cartAction())
    }

    //endregion
    override fun start() {
        // The base start runs first, then the popup check with the restore flag, then the tracking
        // tasks.
        super.start()
        rateUsPresenter.onPopupCheck(isRestored)
        invalidSessionTask.execute(Unit)
        applicationUpdateTask.start(Unit)
        productUploadsTask.execute(Unit)
        // The settings refresh runs only while the once-event is not marked done, so it does not
        // repeat on every start().
        if (!OnceEvents.UPDATED_APPLICATION_SETTINGS.beenDone(true)) {
            applicationSettingsUpdateTask.execute(Unit)

        }
    }

    override fun stop() {
        // Cancels the four tracking tasks and resets the rate-us state. The settings task is not
        // cancelled here; it ends through its own completion handler.
        super.stop()
        rateUsPresenter.reset()
        applicationUpdateTask.cancel()
        productUploadsTask.cancel()
        invalidSessionTask.cancel()
        applicationUpdateProgressTask.cancel()
    }

    override fun attachView(ui: HomeScreenView) {
        super.attachView(ui)
        // The rate-us presenter gets the view only after the base class has attached it.
        rateUsPresenter.view = ui

    }

    //region Rate-Us popup callback

    override fun onRatingRequested(ratingSource: RatingSource) {
        // Rating requests from the view go straight to the rate-us presenter.
        rateUsPresenter.onRatingRequested(ratingSource)
    }

    //endregion

}
