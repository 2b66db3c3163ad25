/*
 * Sends screen views, logins, custom events, user id, language and purchased orders to Firebase
 * Analytics. Collection is switched on or off from Config.ANALYTICS_ENABLED at construction.
 * Screen views also show a toast on the main thread when the application config lists FIREBASE
 * among its analytics loggers. Orders are mapped by OrderAnalyticsMapper on a GlobalScope
 * coroutine into one event per item, one order event and the standard purchase event, logged in
 * that order. Custom events go through logEvent, which also writes a debug line.
 */
package com.galtedor.device.analytics.source

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.os.bundleOf
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.device.analytics.source.events.FirebaseAnalyticEvent
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.profile.LoginSource
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FirebaseAnalyticsSourceImpl(private val context: Context) : AnalyticsSink {

    private val logger = App.instance.logger.get("FirebaseAnalyticsManager")
    private val analytics: FirebaseAnalytics

    init {
        @Suppress("UseKtx")
        analytics = FirebaseAnalytics.getInstance(context.applicationContext).apply {
            setAnalyticsCollectionEnabled(Config.ANALYTICS_ENABLED)
        }
    }

    override fun trackScreen(screen: ScreenEventSource) {
        // Screen view
        val eventData = Bundle().apply {
            // The screen's firebaseKey becomes the SCREEN_NAME value of the standard screen_view
            // event.
            putSerializable(FirebaseAnalytics.Param.SCREEN_NAME, screen.getScreenEvent().firebaseKey)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, eventData)
        logger.debug("Track screen change, ${screen.getScreenEvent().firebaseKey}")

        if (App.instance.applicationConfig.analyticsLoggers.contains(ApplicationConfig.AnalyticServices.FIREBASE)) {
            val handler = Handler(Looper.getMainLooper())
            // A toast must be shown from a looper thread, so it is posted to the main looper.
            handler.post {
                val toast = "Screen displayed = '${screen.getScreenEvent().firebaseKey}'"
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun trackLogin(isSignUp: Boolean, loginSource: LoginSource) {
        val event = if (isSignUp) FirebaseAnalytics.Event.SIGN_UP else FirebaseAnalytics.Event.LOGIN
        // The method is the LoginSource entry name in lower case; for example, an entry named
        // EMAIL is sent as email.
        val method = loginSource.name.lowercase()
        analytics.logEvent(event, bundleOf(FirebaseAnalytics.Param.METHOD to method))
    }

    override fun setUserId(userId: String?) {
        analytics.setUserId(userId)
    }

    override fun setLanguage(language: LanguageInfo) {
        setUserProperty("app_language", language.languageCode)
    }

    override fun trackEvent(firebaseAnalyticEvent: FirebaseAnalyticEvent) {
        // Custom events are logged with an empty bundle, so they carry no parameters.
        logEvent(analytics, firebaseAnalyticEvent, Bundle())
    }

    override fun trackOrder(order: Order) {
        // Mapping runs off the caller's thread, matching the mapper's @WorkerThread annotations,
        // so trackOrder returns before any order event is logged.
        GlobalScope.launch {
            val bundles = OrderAnalyticsMapper.buildItemBundles(order)
            bundles.forEach { bundle ->
                logEvent(analytics, FirebaseAnalyticEvent.PRODUCT_PURCHASED, bundle)
            }

            val orderProductsBundle = OrderAnalyticsMapper.buildOrderBundle(order)
            logEvent(analytics, FirebaseAnalyticEvent.ORDER_PURCHASED, orderProductsBundle)

            val eventData = OrderAnalyticsMapper.buildPurchaseBundle(order)
            // The standard purchase event is logged directly rather than through logEvent, so it
            // gets no debug line.
            analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, eventData)
        }
    }

    private fun logEvent(analytics: FirebaseAnalytics, event: FirebaseAnalyticEvent, bundle: Bundle) {
        analytics.logEvent(event.eventName, bundle)
        logger.debug("Track event: ${event.eventName} - data: $bundle")
    }

    private fun setUserProperty(key: String, value: String) {
        logger.debug("Firebase user property defined: key $key, value= $value")
        analytics.setUserProperty(key, value)
    }
}
