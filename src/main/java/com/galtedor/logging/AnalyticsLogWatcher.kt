package com.galtedor.logging

import com.galtedor.analytics.AppEventListener
import com.galtedor.core.log.LogWatcher

/**
 * Passes every log line on to analytics, which decides what it records.
 */
class AnalyticsLogWatcher(private val appEventListener: AppEventListener) : LogWatcher {

    override fun onLog(level: LogWatcher.LogLevel, tag: String, msg: String, throwable: Throwable?) {
        appEventListener.onLog(level, tag, msg, throwable)
    }
}
