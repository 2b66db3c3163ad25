/*
 * Contract for registering log watchers and looking up loggers by tag.
 */
package com.galtedor.core.log

interface LogRegistry {
    fun addWatcher(logWatcher: LogWatcher)
    operator fun get(tag: String?): Logger
}
