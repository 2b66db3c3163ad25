/*
 * Small coroutine helpers that hand back failures as values or retries instead of thrown
 * exceptions. They also guard channel sends against closed channels and start detached work on the
 * IO dispatcher.
 */
package com.galtedor.device.extensions

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Exceptions thrown by block are caught into the Result, so the Deferred completes normally rather
 * than failing and cancelling the parent scope.
 */
suspend fun <T> CoroutineScope.asyncCatching(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<Result<T>> = async(context, start) {
    // The block runs with the caller's scope as receiver
    runCatching { this@asyncCatching.block() }
}

fun <E> emitFlow(value: E): Flow<E> {
    return flow { emit(value) }
}

private val <E> SendChannel<E>.isChannelOpen: Boolean
    get() = !isClosedForSend

val Job?.isJobActive
    get() = this?.isActive ?: false

/**
 * Only IOException triggers another attempt, and attempts run back to back with no delay. With
 * times = 3, the first two failures raise the counter to 2, and the third failure reaches 3 and is
 * rethrown.
 */
suspend fun <R> retry(times: Int, block: suspend () -> R): R {
    var result: R? = null
    var currentAttempt = 0
    while (currentAttempt < times) {
        try {
            return block()
        } catch (e: IOException) {
            currentAttempt++
            if (currentAttempt == times) throw e
        }
    }
    // Reached only when times is zero or negative, since the loop then never runs; result is still
    // null, so this throws NullPointerException.
    return result!!
}

/**
 * Returns true whenever the channel was open for sending, whatever offer itself returns.
 */
fun <E> SendChannel<E>.safeOffer(value: E): Boolean = when {
    isChannelOpen -> {
        offer(value)
        true
    }
    else -> false
}

private val handler = Handler(Looper.getMainLooper())

/**
 * Runs block on the IO dispatcher, outside any screen's lifetime.
 */
fun runOnBackground(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(Dispatchers.IO, block = block)
