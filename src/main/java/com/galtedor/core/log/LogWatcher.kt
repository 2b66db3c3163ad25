/*
 * Receives each log call; each level maps onto an Android Log priority constant through logId.
 */
package com.galtedor.core.log

import android.util.Log

interface LogWatcher {
    enum class LogLevel(val logId: Int) {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARNING(Log.WARN),
        ERROR(Log.ERROR)
    }

    fun onLog(level: LogLevel, tag: String, msg: String, throwable: Throwable?)
}
