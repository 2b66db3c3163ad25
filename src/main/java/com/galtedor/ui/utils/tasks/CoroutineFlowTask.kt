/*
 * Builds a Flow from the suspend creator inside a main-thread scope and passes each emitted value
 * to resultHandler, routing errors to errorHandler. Only one job is kept, so start does nothing
 * while a run is active, and cancel stops it.
 */
package com.galtedor.ui.utils.tasks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

class CoroutineFlowTask<Type, in Params>(
    private val creator: suspend (params: Params) -> Flow<Type>,
    private val resultHandler: (result: Type) -> Unit,
    private val errorHandler: ((throwable: Throwable) -> Unit)?) {

    private val uiScope by lazy { CoroutineScope(Dispatchers.Main) }

    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun isRunning(): Boolean = job?.isActive == true

    fun start(params: Params, dispatcher: CoroutineDispatcher = Dispatchers.Main) {
        if (!isRunning()) {
            // Upstream emissions run on Default, the catch step on the given dispatcher, and
            // collection with resultHandler on Main. A caught error ends the flow, silently when
            // errorHandler is null.
            job = uiScope.launch {
                creator.invoke(params)
                    .flowOn(Dispatchers.Default)
                    .catch { errorHandler?.invoke(it) }
                    .flowOn(dispatcher)
                    .collect { resultHandler.invoke(it) }
            }
        }
    }
}
