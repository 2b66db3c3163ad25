// Stand-in for Napier 1.x (com.github.aakira:napier), which no registry serves.
// Only the members the app calls: messages go to the antilogs set with base(); without one, nowhere.
package com.github.aakira.napier

import android.util.Log

enum class LogLevel(val priority: Int) { VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG) }

abstract class Antilog {
    abstract fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?)
}

/** Writes to logcat, under [defaultTag] when the call gives no tag. */
class DebugAntilog(private val defaultTag: String = "app") : Antilog() {
    override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
        val text = listOfNotNull(message, throwable?.let { Log.getStackTraceString(it) }).joinToString("\n")
        Log.println(priority.priority, tag ?: defaultTag, text)
    }
}

object Napier {
    private val antilogs = mutableListOf<Antilog>()

    fun base(antilog: Antilog) {
        antilogs.add(antilog)
    }

    fun v(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogLevel.VERBOSE, message, throwable, tag)

    fun d(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogLevel.DEBUG, message, throwable, tag)

    private fun log(level: LogLevel, message: String, throwable: Throwable?, tag: String?) {
        antilogs.forEach { it.performLog(level, tag, throwable, message) }
    }
}
