/*
 * Measures each foreground stretch of the app and reports its length, in whole minutes, through
 * onSessionTimeout. startTracking attaches the listener to the first detector given, and later
 * calls do nothing.
 */
package com.galtedor.device.analytics

import com.galtedor.analytics.AppEventListener
import com.galtedor.ui.utils.foreground.ForegroundDetector

class ForegroundAnalyticsTracker(private val analytics: AppEventListener) {

    private var foregroundDetector: ForegroundDetector? = null
    private var foregroundStartTime: Long = 0

    private val foregroundListener = object : ForegroundDetector.ForegroundListener {
        override fun onForegroundChanged(isForeground: Boolean) {
            if (isForeground) {
                // Zero means no stretch is running, so a repeated foreground signal keeps the
                // original start time.
                if (0L == foregroundStartTime) {
                    foregroundStartTime = System.currentTimeMillis()
                }
                return
            }

            if (foregroundStartTime > 0) {
                val time = System.currentTimeMillis() - foregroundStartTime

                // Integer division truncates: 150,000 ms gives 2, and under 60,000 ms gives 0,
                // which is still reported.
                val timeInMinutes = Math.abs(time) / (1000 * 60)
                analytics.onSessionTimeout(timeInMinutes)
            }
            foregroundStartTime = 0
        }
    }

    fun startTracking(applicationForegroundDetector: ForegroundDetector) {
        synchronized(this) {
            if (foregroundDetector == null) {
                foregroundStartTime = 0
                foregroundDetector = applicationForegroundDetector
                applicationForegroundDetector.addListener(foregroundListener)
            }
        }
    }
}
