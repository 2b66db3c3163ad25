/*
 * Implementations supply only run; the default methods wrap it, either switching the coroutine
 * context with withContext or turning any thrown Throwable into a Result instead of rethrowing it.
 */
package com.galtedor.domain.interactor

import androidx.annotation.WorkerThread
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Defines a coroutine interactor.
 */
interface CoroutineInteractor<out Type, in Params> {
    /**
     * Suspends until run finishes on the given context, which is Dispatchers.Default unless a
     * caller passes another.
     */
    suspend fun runUsingContext(
        params: Params,
        context: CoroutineContext = Dispatchers.Default
    ): Type = withContext(context) {
        run(params)
    }

    @WorkerThread suspend fun runAsResult(params: Params): Result<Type> = try {
        Result.success(run(params))
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

    /**
     * Switches context first, so the catch in runAsResult also runs on that context.
     */
    suspend fun runAsResultUsingContext(
        params: Params,
        context: CoroutineContext = Dispatchers.Default
    ): Result<Type> = withContext(context) {
        runAsResult(params)
    }

    @WorkerThread suspend fun run(params: Params): Type
}
