/*
 * Acts as an RxJava error consumer. When debug logging is on, any error is rethrown unchanged
 * unless it is an I/O, socket or interruption error; an UndeliverableException is judged by its
 * cause. Otherwise only the two listed Rx exception types are rethrown, wrapped, and every other
 * error is dropped.
 */
package com.galtedor

import com.google.android.gms.tasks.RuntimeExecutionException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.SocketException

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        if (Config.DEBUG_LOGGING) {
            // Undeliverable errors are judged by their wrapped cause
            val cause = if (throwable is UndeliverableException) throwable.cause else throwable
            if (cause !is IOException && cause !is SocketException && cause !is InterruptedException) {
                throw throwable
            }
        }
        // In debug these types were already rethrown above, so this branch only matches when debug
        // logging is off.
        if (throwable is OnErrorNotImplementedException || throwable is ProtocolViolationException) {
            throw RuntimeExecutionException(throwable)
        }
    }
}
