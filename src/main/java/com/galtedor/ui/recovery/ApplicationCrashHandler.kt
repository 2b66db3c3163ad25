/*
 * Passes each uncaught exception to every registered listener, then hands it to whatever handler
 * was the process default when install ran.
 */
package com.galtedor.ui.recovery

import java.util.concurrent.CopyOnWriteArraySet

class ApplicationCrashHandler {
    interface CrashListener {
        fun onCrash(thread: Thread, throwable: Throwable)
    }
    private val listeners = CopyOnWriteArraySet<CrashListener>()

    /**
     * Listeners run first, so the previous default handler, which may end the process, sees the
     * crash only after they return.
     */
    private val uncaughtHandlerCallback: (Thread, Throwable) -> Unit = { thread, throwable ->
        for (listener in listeners) {
            listener.onCrash(thread, throwable)
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun install() {
        synchronized(this) {
            // Later calls skip this once a previous default has been stored, so the wrapper is not
            // layered on itself.
            if (defaultHandler == null) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(CallbackExceptionHandler(uncaughtHandlerCallback))
            }
        }
    }
}
