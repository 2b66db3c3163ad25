/*
 * Forwards app events to Adjust, AppsFlyer, Crashlytics and Firebase, plus Appsee for screen
 * starts. First-order events are dropped until onAppAttached's status check succeeds. After that,
 * funnel events reach Adjust only in rising position order, and each step is sent at most once.
 * Skipped steps are filled in, and progress is stored in account.lastEvent. Screen exits from the
 * foreground detector go to Adjust, while device screen events go to Firebase and Appsee.
 * onAppAttached also keeps the Firebase and Crashlytics user ids in step with account changes.
 */
package com.galtedor.device.analytics

import android.app.Application
import com.galtedor.AppBase
import com.galtedor.core.log.LogWatcher
import com.galtedor.device.analytics.source.AnalyticsSink
import com.galtedor.device.analytics.source.AppsFlyerAnalyticsSource
import com.galtedor.device.analytics.source.AppsFlyerAnalyticsSourceImpl
import com.galtedor.device.analytics.source.CrashReporter
import com.galtedor.device.analytics.source.CrashlyticsReporterImpl
import com.galtedor.device.analytics.source.FirebaseAnalyticsSourceImpl
import com.galtedor.device.analytics.source.ScreenEventSource
import com.galtedor.device.analytics.source.adjust.AdjustAnalyticsTracker
import com.galtedor.device.analytics.source.adjust.AdjustTracker
import com.galtedor.device.analytics.source.adjust.ScreenEventMapper
import com.galtedor.device.analytics.source.events.FirebaseAnalyticEvent
import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.device.analytics.source.events.associatedFirstOrderAnalyticEvent
import com.galtedor.device.udid.UdidProvider
import com.galtedor.domain.interactor.firstorder.FirstOrderStatusInteractor
import com.galtedor.domain.interactor.firstorder.FirstOrderStatusInteractorImpl
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.settings.UserSettings
import com.galtedor.account.Account
import com.galtedor.analytics.AppEventListener
import com.galtedor.ui.utils.foreground.ForegroundDetector
import com.appsee.Appsee
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Transfers analytics events to the corresponding analytic providers.
 */
class AnalyticsImpl(
        val application: Application,
        val account: Account,
        udidProvider: UdidProvider,
        applicationForegroundDetector: ForegroundDetector,
        localProductsRepository: LocalProductsRepository
) : AppEventListener {

    /**
     * Each tracker is built on first access, so constructing this class creates none of them.
     */
    private val adjustSource: AdjustTracker by lazy { AdjustAnalyticsTracker(application, account) }
    private val appsFlyerSource: AppsFlyerAnalyticsSource by lazy { AppsFlyerAnalyticsSourceImpl(application) }
    private val crashlyticsSource: CrashReporter by lazy { CrashlyticsReporterImpl(account, udidProvider) }
    private val firebaseSource: AnalyticsSink by lazy { FirebaseAnalyticsSourceImpl(application) }

    private val disposables = CompositeDisposable()

    /**
     * Set only after the first-order status check succeeds; while false, trackFirstOrderEvent
     * drops every event.
     */
    private var firstOrderInitialized = false

    private val firstOrderInteractor: FirstOrderStatusInteractor =
            FirstOrderStatusInteractorImpl(localProductsRepository, account)

    init {
        // The listener is registered at construction, so screen exits can reach Adjust before
        // onAppAttached has run.
        applicationForegroundDetector.setScreenListener(object : ForegroundDetector.ScreenForegroundListener {
            override fun onScreenForegroundChanged(isVisible: Boolean, screenAnalyticEvent: ScreenAnalyticEvent) {
                if (!isVisible) {
                    // take only exit from screen events
                    trackScreen(screenAnalyticEvent)
                }
            }
        })
    }

    private fun initializeFirstOrderAnalytics() {
        // A failed check leaves firstOrderInitialized false, and nothing here retries it, so
        // first-order tracking stays off for this instance.
        firstOrderInteractor.execute(FirstOrderStatusInteractor.FirstOrderStatusParams())
                .subscribe { _, throwable ->
                    if (throwable == null) {
                        firstOrderInitialized = true
                    }
                }
                .addTo(disposables)
    }

    /**
     * Crashlytics gets the whole settings object, and the current language is routed through
     * onLanguageSelected to Firebase.
     */
    private fun applySettings(settings: UserSettings) {
        crashlyticsSource.updateSettings(settings)
        onLanguageSelected(settings.language)
    }

    private fun trackScreen(event: ScreenAnalyticEvent) {
        adjustSource.trackScreen(ScreenEventMapper.toAdjustScreenEvent(event))
    }

    private fun trackFirstOrderEvent(event: FirstOrderAnalyticEvent) {
        // The lock keeps two callers from reading the same lastEvent and both sending. That race
        // would duplicate funnel steps or store an out-of-order lastEvent.
        synchronized(this) {
            val lastEvent = account.lastEvent
            // Once the last event has been sent, first-order tracking is over and nothing is sent.
            if (!firstOrderInitialized || lastEvent == FirstOrderAnalyticEvent.lastEvent()) {
                return
            }

            // Only forward progress counts. With lastEvent at position 2, events at 2 or below are
            // ignored. With no lastEvent the default of -1 accepts any position of 0 or more.
            if (event.position > (lastEvent?.position ?: -1)) {
                // Example: lastEvent at 1 and event at 4 sends positions 2 and 3 first, in enum
                // declaration order, then 4, and lastEvent becomes 4. With no lastEvent, earlier
                // steps are not filled in.
                if (lastEvent != null && lastEvent.position != event.position - 1) {
                    // add skipped events
                    FirstOrderAnalyticEvent.values()
                            .filter { it.position > lastEvent.position && it.position < event.position }
                            .forEach { skippedEvent -> adjustSource.trackFirstOrder(skippedEvent) }
                }

                adjustSource.trackFirstOrder(event)
                // Stored on the account so later events compare against it, and it ends tracking
                // once it equals the last funnel event.
                account.lastEvent = event
            }
        }
    }

    private fun updateUserIdentity(data: Account) {
        // A missing user gives a null id, which is passed to both trackers as is.
        val userId = data.user?.customerId
        firebaseSource.setUserId(userId)
        crashlyticsSource.setUserId(userId)
    }

    /**
     * Adjust is initialized and the first-order check started before settings and user ids are
     * applied.
     */
    override fun onAppAttached(application: AppBase) {
        adjustSource.init()
        initializeFirstOrderAnalytics()
        applySettings(application.appSettings)

        updateUserIdentity(account)
        // The initial update uses the constructor's account, but the listener goes on
        // application.account and is not removed in this class.
        application.account.addListener(object : Account.AccountListener {
            override fun onAccountChanged(account: Account) {
                updateUserIdentity(account)
            }
        })
    }

    override fun logIntegrityCheck() {
        firebaseSource.trackEvent(FirebaseAnalyticEvent.ORDER_CONTAINS_ITEM_WITH_INVALID_INTERNAL_ID)
    }

    override fun onStop() {
        firebaseSource.trackEvent(FirebaseAnalyticEvent.UNCONFIRMED_ORDER_ALREADY_PAID)
    }

    override fun onTokenChanged(token: String?) {
        crashlyticsSource.reportInvalidSession(token)
    }

    override fun onLanguageChanged(token: String?) {
        // pass the uninstall token to AppsFlyer
        token?.let { appsFlyerSource.setUninstallToken(it) }
    }

    override fun onLanguageSelected(languageInfo: LanguageInfo) {
        firebaseSource.setLanguage(languageInfo)
    }

    override fun onOrderPlaced(user: User, order: Order, numberOfPages: Int) {
        firebaseSource.trackOrder(order)
        // If externalId or priceUSD is null, the !! throws after Firebase has logged the order, so
        // AppsFlyer, Adjust and the first-order funnel never see it.
        appsFlyerSource.trackPurchase(order.externalId!!, order.priceUSD!!, "USD")
        adjustSource.trackPurchase(user.isGuest, numberOfPages, order.externalId, order.priceUSD, "USD")

        // ORDER_MADE may first send any funnel steps skipped since lastEvent.
        trackFirstOrderEvent(FirstOrderAnalyticEvent.ORDER_MADE)
    }

    override fun onLoginError(user: User, orderId: String, error: Throwable) {
        crashlyticsSource.reportUnconfirmedOrder(user, orderId, error)
    }

    override fun onLoginResult(isSuccessful: Boolean, loginSource: LoginSource) {
        // Sign-up is counted only for successful GALTEDOR logins. Firebase receives every login
        // result.
        if (isSuccessful && loginSource == LoginSource.GALTEDOR) {
            adjustSource.trackUserSignUp()
        }
        firebaseSource.trackLogin(isSuccessful, loginSource)
    }

    override fun onSessionTimeout(timeInMinutes: Long) {
        appsFlyerSource.trackSessionDuration(timeInMinutes)
    }

    override fun onDeviceEvent(screen: ScreenEventSource) {
        // A screen mapped to a first-order step advances the funnel before Firebase and Appsee
        // record the screen.
        screen.getScreenEvent().associatedFirstOrderAnalyticEvent()?.let { trackFirstOrderEvent(it) }
        firebaseSource.trackScreen(screen)

        Appsee.startScreen(screen.getScreenEvent().appSeeKey)
    }

    override fun onLog(logLevel: LogWatcher.LogLevel, tag: String, message: String, throwable: Throwable?) {
        // Every log line goes to Crashlytics with its level and throwable, with no filtering in
        // this method.
        crashlyticsSource.log(logLevel, tag, message, throwable)
    }

}
