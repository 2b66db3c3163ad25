/*
 * Hands out one logger per tag and sends every message to registered watchers. get caches each
 * TagLogger behind a weak reference under a lock, so callers asking for a tag share one logger
 * while it is reachable, and an unreachable one can be collected and rebuilt later. Each TagLogger
 * formats its text and hands level, tag, message and optional throwable to notifyWatchers, which
 * calls each watcher in turn. With no watcher added, a message reaches no one.
 */
package com.galtedor.core.log

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.KClass

class LogManager : LogRegistry {
    companion object {
        @JvmField
        val instance: LogManager = LogManager()
    }

    fun withTag(tag: String): Logger = get(tag)

    /**
     * Entries whose logger was collected are not removed; get replaces them on the next request
     * for that tag.
     */
    private val loggers = HashMap<String, WeakReference<Logger>>()
    private val watchers = CopyOnWriteArraySet<LogWatcher>()

    private fun notifyWatchers(
        level: LogWatcher.LogLevel,
        tag: String,
        msg: String,
        throwable: Throwable?
    ) {
        // No lock is held here (a watcher keeps its own): the crash reporter's watcher reads the
        // account, and a thread that logs while holding the account would wait on it for ever. The
        // copy-on-write set means a watcher added during this pass is not seen until the next one.
        watchers.forEach { watcher -> watcher.onLog(level, tag, msg, throwable) }
    }

    override fun addWatcher(logWatcher: LogWatcher) {
        watchers.add(logWatcher)
    }

    inner class TagLogger(private val tag: String) : Logger {
        constructor(kClass: KClass<*>) : this(kClass.java.simpleName)

        /**
         * String.format runs only when args are given, so a message with a literal percent sign
         * and no args passes through unchanged; with args, ("%d photos", 3) becomes "3 photos".
         */
        private fun format(msg: String, args: Array<out Any?>): String {
            var result = msg
            if (args.isNotEmpty()) {
                result = String.format(result, *args)
            }
            return result
        }

        override fun debug(msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.DEBUG, tag, format(msg, args), null)
        }

        override fun debug(throwable: Throwable?, msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.DEBUG, tag, format(msg, args), throwable)
        }

        override fun verbose(msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.VERBOSE, tag, format(msg, args), null)
        }

        override fun error(msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.ERROR, tag, format(msg, args), null)
        }

        override fun warning(msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.WARNING, tag, format(msg, args), null)
        }

        override fun info(msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.INFO, tag, format(msg, args), null)
        }

        override fun error(throwable: Throwable?, msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.ERROR, tag, format(msg, args), throwable)
        }

        override fun warning(throwable: Throwable?, msg: String, vararg args: Any?) {
            notifyWatchers(LogWatcher.LogLevel.WARNING, tag, format(msg, args), throwable)
        }
    }

    /**
     * A null tag becomes "default"; the lock stops two threads from each building a logger for the
     * same tag.
     */
    override fun get(tag: String?): Logger {
        synchronized(this) {
            val tag = tag ?: "default"
            var result = loggers[tag]?.get()
            if (result == null) {
                result = TagLogger(tag)
                loggers[tag] = WeakReference(result)
            }
            return result
        }
    }
}
