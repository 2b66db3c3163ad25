/*
 * Sends app events to the Adjust SDK. Every tracking method follows the same steps: it builds an
 * AdjustEvent from the event key, sends it, and writes a debug log line with the event name. When
 * the app configuration lists ADJUST among its analytics loggers, it also posts a toast of that
 * line to the main looper. init must run once so Adjust receives activity resume and pause calls.
 */
package com.galtedor.device.analytics.source.adjust

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.galtedor.App
import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import com.galtedor.domain.config.ApplicationConfig
import java.math.BigDecimal

class AdjustAnalyticsTracker(
    private val application: Application,
    private val account: Account
) : AdjustTracker {

    /**
     * The tag is the interface name, not the class name.
     */
    private val logger = LogManager.instance.TagLogger(AdjustTracker::class.java.simpleName)

    override fun trackUserSignUp() {
        val event = AdjustAnalyticEvent.USER_SIGN_UP
        Adjust.trackEvent(AdjustEvent(event.key))
        val message = "Adjust Event= ${event.name}"
        logger.debug(message)
        // Posting to the main looper lets these methods run on any thread, because ToastRunnable
        // must run where a looper exists.
        if (App.instance.applicationConfig.analyticsLoggers.contains(ApplicationConfig.AnalyticServices.ADJUST)) {
            Handler(Looper.getMainLooper()).post(ToastRunnable(message))
        }
    }

    override fun trackScreen(screen: AdjustScreenAnalyticEvent) {
        // Every screen currently maps to an event. If a mapping ever returned null, nothing would
        // be sent, logged or shown.
        BackgroundEventMapper.toBackgroundEvent(screen)?.let { event ->
            Adjust.trackEvent(AdjustEvent(event.key))
            val message = "Adjust Event= ${event.name}"
            logger.debug(message)
            if (App.instance.applicationConfig.analyticsLoggers.contains(ApplicationConfig.AnalyticServices.ADJUST)) {
                Handler(Looper.getMainLooper()).post(ToastRunnable(message))
            }
        }
    }

    override fun trackPurchase(
        isGuest: Boolean,
        orderNumber: Int,
        orderId: String,
        orderPrice: BigDecimal,
        currencyCode: String,
    ) {
        // Two events are always sent. Example: orderNumber 1 with isGuest true sends PURCHASE and
        // FIRST_ORDER_GUEST_PURCHASE. orderNumber 3 sends PURCHASE and RECURRENT_ORDER whatever
        // isGuest is. An orderNumber of 0 or below counts as a first order.
        val events = listOf(
            AdjustAnalyticEvent.PURCHASE,
            when {
                orderNumber > 1 -> AdjustAnalyticEvent.RECURRENT_ORDER
                isGuest -> AdjustAnalyticEvent.FIRST_ORDER_GUEST_PURCHASE
                else -> AdjustAnalyticEvent.FIRST_ORDER_USER_PURCHASE
            }
        )

        events.forEach { analyticEvent ->
            val adjustEvent = AdjustEvent(analyticEvent.key).apply {
                setOrderId(orderId)
                setRevenue(orderPrice.toDouble(), currencyCode)
            }
            Adjust.trackEvent(adjustEvent)
            val message = "Adjust Event= ${analyticEvent.name}"
            logger.debug(message)
            if (App.instance.applicationConfig.analyticsLoggers.contains(ApplicationConfig.AnalyticServices.ADJUST)) {
                Handler(Looper.getMainLooper()).post(ToastRunnable(message))
            }
        }
    }

    override fun trackFirstOrder(event: FirstOrderAnalyticEvent) {
        val adjustAnalyticEvent = event.adjustAnalyticEvent
        Adjust.trackEvent(AdjustEvent(adjustAnalyticEvent.key))
        val message = "Adjust Event= ${adjustAnalyticEvent.name}"
        logger.debug(message)
        if (App.instance.applicationConfig.analyticsLoggers.contains(ApplicationConfig.AnalyticServices.ADJUST)) {
            Handler(Looper.getMainLooper()).post(ToastRunnable(message))
        }
    }

    /**
     * Each call registers another callback instance, so repeated calls would forward resume and
     * pause more than once.
     */
    override fun init() {
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }
}
