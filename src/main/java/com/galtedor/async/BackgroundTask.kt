package com.galtedor.async

/**
 * A connection to an outside account or service that stays open in the background until closed.
 * [T] is the type that listeners receive when it changes.
 */
interface BackgroundTask<T> {

    interface Listener<T> {
        fun onChanged(task: T)
    }

    val isActive: Boolean

    fun refresh()

    fun close()
}
