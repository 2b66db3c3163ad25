/*
 * Runs a suspend creator on Dispatchers.Default and hands its value or thrown error to the
 * matching handler on a chosen dispatcher. runAndGetResult wraps the call in a Result so start can
 * pick the handler after the work ends. job is cleared before delivery, so isRunning is false and
 * start can launch again while handlers run.
 */
package com.galtedor.ui.utils.tasks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CoroutineTask<Type, in Params>(
    private val creator: suspend (params: Params) -> Type,
    private val resultHandler: ((result: Type) -> Unit)?,
    private val errorHandler: ((throwable: Throwable) -> Unit)?) {

    private val uiScope by lazy { CoroutineScope(Dispatchers.Main) }

    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun isRunning(): Boolean = job?.isActive == true

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun runAndGetResult(params: Params): Result<Type> {
        return try {
            val result = creator.invoke(params)
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    fun start(params: Params, dispatcher: CoroutineDispatcher = Dispatchers.Main) {
        if (!isRunning()) {
            job = uiScope.launch(Dispatchers.Default, start = CoroutineStart.LAZY) {
                val result = runAndGetResult(params = params)
                job = null

                withContext(dispatcher) {
                    if (result.isSuccess) {
                        resultHandler?.invoke(result.getOrThrow())
                    } else {
                        // A failed Result always carries its exception, so the !! cannot throw
                        // here.
                        errorHandler?.invoke(result.exceptionOrNull()!!)
                    }
                }
            }
            job?.start()
        }
    }
}
