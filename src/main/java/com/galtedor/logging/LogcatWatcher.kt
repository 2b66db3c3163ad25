package com.galtedor.logging

import android.util.Log
import com.galtedor.core.log.LogWatcher

/**
 * Writes every log line to logcat, with the stack trace of its throwable if there is one.
 */
class LogcatWatcher : LogWatcher {

    override fun onLog(level: LogWatcher.LogLevel, tag: String, msg: String, throwable: Throwable?) {
        val text = if (throwable != null) msg + "\n" + Log.getStackTraceString(throwable) else msg
        Log.println(level.logId, tag, text)
    }
}
