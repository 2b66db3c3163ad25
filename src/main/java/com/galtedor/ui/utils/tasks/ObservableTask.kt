package com.galtedor.ui.utils.tasks

import com.galtedor.core.log.LogManager
import com.galtedor.core.log.Logger
import com.galtedor.ui.utils.RxCache
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

/**
 * Helper class to run asynchronous tasks in a reusable way which can later what happen
 * to a task with certain name without needing to store the observable/single references externally.
 */
internal class ObservableTask<T, P>(
    private val taskName: String,
    private val taskTracker: RxCache?,
    private val creator: (P) -> Observable<T>,
    private val onSuccess: ((T) -> Unit)?,
    private val onError: ((Throwable) -> Unit)? = null,
    private val onComplete: (() -> Unit)? = null
) {
    /**
     * The log tag is "TASK-" plus the task name (for example "TASK-upload"), so an unhandled error
     * shows which task failed.
     */
    private val logger: Logger = LogManager.instance.get("TASK-$taskName")

    private var disposable: Disposable? = null

    private var connection: Disposable? = null

    private fun releaseTask() {
        disposeCurrent()
        taskTracker?.removeObservableTask(taskName)
    }

    /**
     * Success does not release the task. Only an error, completion or cancel ends a run.
     */
    private val successConsumer = Consumer<T> {
        onSuccess?.invoke(it)
    }

    private val errorConsumer = Consumer<Throwable> {
        // The task is released before the callback runs, so the callback can call execute again
        // and start a fresh run.
        releaseTask()
        // With no onError, errors are only logged and never rethrown.
        if(onError != null) onError.invoke(it)
        else logger.error(it, "Error not handled")
    }

    private val completeAction = Action {
        releaseTask()
        onComplete?.invoke()
    }

    /** Cancel task execution, doing nothing if there's no running task. */
    fun cancel() {
        releaseTask()
    }

    /** Execute the task with the given parameter, doing nothing if there's already a running task. */
    fun execute(param: P) {
        // A live subscription blocks a second run. A disposed or never-set one lets the task
        // start.
        if (!isNullOrDisposed(disposable)) return
        val observable = if (taskTracker != null) {creator(param).replay().autoConnect(1) { connection = it }} else {creator(param)}
        // releaseTask removes this tracker entry again on error, completion or cancel.
        taskTracker?.putObservableTask(taskName, observable, true)
        disposable = observable.subscribe(successConsumer, errorConsumer, completeAction)
    }

    // Presenters start and stop a task under these names as well.
    fun start(param: P) = execute(param)

    operator fun invoke(param: P) = execute(param)

    fun stop() = cancel()

    fun dispose() = cancel()

    private fun isNullOrDisposed(disposable: Disposable?): Boolean {
        return disposable == null || disposable.isDisposed
    }

    private fun disposeCurrent() {
        disposable?.dispose()
        connection?.dispose()
    }
}
