/*
 * Forwards session-duration and purchase events to the AppsFlyer SDK singleton, and passes the
 * uninstall token on to it. Both events go through sendEvent. It logs the event to AppsFlyer
 * first. When the application config lists APPS_FLYER among its analytics loggers, it then writes
 * a debug line and shows a short toast on the main thread.
 */
package com.galtedor.device.analytics.source

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galtedor.App
import com.galtedor.core.log.LogManager
import com.galtedor.domain.config.ApplicationConfig
import com.appsflyer.AppsFlyerLib
import java.math.BigDecimal

class AppsFlyerAnalyticsSourceImpl(context: Context) : AppsFlyerAnalyticsSource {

    /**
     * Stores the application context rather than the caller's, so this instance can outlive a
     * screen.
     */
    private val context = context.applicationContext
    private val logger = LogManager.instance.TagLogger(AppsFlyerAnalyticsSource::class.java.simpleName)

    override fun setUninstallToken(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }

    override fun trackSessionDuration(sessionDuration: Long) {
        val values = mapOf("session_duration" to sessionDuration)
        sendEvent("af_session_duration", values)
    }

    override fun trackPurchase(orderId: String, price: BigDecimal, currencyCode: String) {
        val values = mapOf(
            "af_order_id" to orderId,
            "af_revenue" to price.toFloat(),
            "af_currency" to currencyCode
        )
        sendEvent("af_purchase", values)
    }

    private fun sendEvent(eventName: String, values: Map<String, Any>) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, values)

        val appSettings = App.instance.applicationConfig
        if (appSettings.analyticsLoggers.contains(ApplicationConfig.AnalyticServices.APPS_FLYER)) {
            val infoText = "AppsFlyer Event= $eventName"
            logger.debug(infoText)

            // A toast needs a looper thread and sendEvent may be called from any thread, so the
            // toast is posted to the main looper.
            val handler = Handler(Looper.getMainLooper())
            handler.post(AppsFlyerToastRunnable(infoText))
        }
    }
}
