/*
 * Adapts a Kotlin function to Thread.UncaughtExceptionHandler by forwarding each uncaught
 * exception to it.
 */
package com.galtedor.ui.recovery

class CallbackExceptionHandler(private val callback: (Thread, Throwable) -> Unit) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        callback(thread, e)
    }
}
