/*
 * Coordinates the splash exit by waiting until three things have all happened: app startup, deep
 * link resolution and the end of the splash animation. It then redirects exactly once. Startup
 * runs in a coroutine task started in start(). That task is cancelled in stop() or when the
 * presenter is not retained across a configuration change. Only the two finished flags are saved
 * to and restored from the view state.
 */
package com.galtedor.ui.screens.splash

import android.net.Uri
import com.galtedor.App
import com.galtedor.domain.interactor.startup.StartupInteractor
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.utils.tasks.CoroutineTask

class SplashActivityPresenter(private val applicationSettings: UserSettings,
                              private val startAppInteractor: StartupInteractor,
                              router: SplashRouter)
    : BaseMvpPresenter<SplashView, SplashPresenterContract.ViewState, SplashRouter>(router), SplashPresenterContract {

    private val logger = App.instance.logger.get("SplashActivityPresenter")

    /**
     * On success startup reports no error. On failure it logs the error and passes it on, which
     * closes the screen instead of redirecting.
     */
    private val initTask = CoroutineTask<Boolean, Unit>(
            creator = { startAppInteractor.run(StartupInteractor.Params()) },
            resultHandler = { onAppInitialized(null) },
            errorHandler = { error ->
                logger.error(error, "Failed to init application")
                onAppInitialized(error)
            }
    )

    /**
     * Null means the link is not resolved yet; a failed Result still counts as resolved.
     */
    private var deepLinkResult: Result<Uri?>? = null

    private var splashAnimationFinished: Boolean = false
    private var appInitializationFinished: Boolean = false

    /**
     * Three separate events can each call tryRedirect, so this flag keeps navigation from
     * happening twice.
     */
    private var redirected: Boolean = false

    override fun saveState(viewState: SplashPresenterContract.ViewState) {
        super.saveState(viewState)
        viewState.apply {
            isAppInitializationFinished = appInitializationFinished
            isSplashAnimationFinished = splashAnimationFinished
        }
    }

    override fun stop() {
        super.stop()
        initTask.cancel()
    }

    override fun onSplashAnimationFinished() {
        splashAnimationFinished = true
        tryRedirect()
    }

    override fun onDeepLinkResolved(deepLink: Result<Uri?>) {
        this.deepLinkResult = deepLink
        tryRedirect()
        if (deepLink.isFailure) logger.warning(deepLink.exceptionOrNull(), "Error handling deep link")
    }

    // Cancel initialization unless the presenter is retained
    override fun setChangingConfig(retainInstance: Boolean) {
        super.setChangingConfig(retainInstance)
        if (!retainInstance) initTask.cancel()
    }

    override fun start() {
        super.start()
        initTask.start(Unit)
    }

    private fun onAppInitialized(error: Throwable?) {
        appInitializationFinished = true
        if (error == null) tryRedirect() else getRouter().goBack()
    }

    /**
     * The synchronized check-and-set of redirected means concurrent callers cannot both navigate.
     */
    @Synchronized
    private fun tryRedirect() {
        logger.debug("Redirection required redirected=$redirected appInitializationFinished=$appInitializationFinished splashAnimationFinished=$splashAnimationFinished")

        if (redirected) return

        // The non-short-circuit and evaluates all three. For example, with startup and animation
        // done but no link result yet this is false, and a later onDeepLinkResolved makes it true.
        val shouldRedirect = appInitializationFinished and hasDeepLinkResult() and splashAnimationFinished

        if (shouldRedirect) {
            redirected = true
            if (applicationSettings.isTrackingEnabled)
                getRouter().openOnboarding()
            else
                getRouter().openHome(deepLinkResult?.getOrNull())
        }
    }

    override fun restoreViewState(viewState: SplashPresenterContract.ViewState?) {
        super.restoreViewState(viewState)
        // The deep link result is not restored, so after a restore the redirect still waits for a
        // new onDeepLinkResolved call.
        viewState?.apply {
            appInitializationFinished = isAppInitializationFinished
            splashAnimationFinished = isSplashAnimationFinished
        }
    }

    private fun hasDeepLinkResult() = deepLinkResult != null
}
