package com.galtedor.logging

import retrofit2.HttpException

/**
 * Helpers for throwables sent to crash reports.
 */
object ThrowableHelper {

    private const val MAX_CAUSES = 10
    private const val MAX_STACK_TRACE_DEPTH = 50

    private fun causes(throwable: Throwable): Sequence<Throwable> =
        generateSequence(throwable) { it.cause }.take(MAX_CAUSES)

    /**
     * The HTTP status, method and URL of the first HttpException in the cause chain, else null.
     */
    fun describeHttpError(throwable: Throwable): String? {
        val httpException = causes(throwable).filterIsInstance<HttpException>().firstOrNull() ?: return null
        val request = httpException.response()?.raw()?.request
        return "HTTP ${httpException.code()} ${httpException.message()} ${request?.method ?: ""} ${request?.url ?: ""}".trim()
    }

    /**
     * Cuts the stack trace of the throwable and its causes to the first frames, so a report
     * stays within the size the crash reporter takes.
     */
    fun trimStackTrace(throwable: Throwable) {
        causes(throwable).forEach {
            if (it.stackTrace.size > MAX_STACK_TRACE_DEPTH) {
                it.stackTrace = it.stackTrace.copyOfRange(0, MAX_STACK_TRACE_DEPTH)
            }
        }
    }
}
