package com.galtedor.ui.utils.tasks

import com.galtedor.core.utils.SafeConsumerSingleObserver
import com.galtedor.ui.utils.RxCache
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

/**
 * Helper class to run asynchronous tasks in a reusable way which can later what happen
 * to a task with certain name without needing to store the observable/single references externally.
 */
class AsyncTask<T : Any, P>(
    private val taskName: String,
    private val taskTracker: RxCache?,
    private val creator: (P) -> Single<T>,
    private val onSuccess: ((T) -> Unit)?,
    private val onError: ((Throwable) -> Unit)?
) {
    private var disposable: Disposable? = null

    private fun releaseTask() {
        disposeCurrent()
        taskTracker?.removeAsyncTask(taskName)
    }

    /**
     * The task is released before the callback runs, so onSuccess can start a new run through
     * execute.
     */
    private val successConsumer = Consumer<T> { t ->
        releaseTask()
        onSuccess?.also { it(t) }
    }

    private val errorConsumer = Consumer<Throwable> { throwable ->
        releaseTask()
        onError?.also { it(throwable) }
    }


    /** Determines if this AsyncTask is currently running or not. */
    val isRunning: Boolean
        get() {
            return !isNullOrDisposed(disposable)
        }

    /** Cancel AsyncTask execution, doing nothing if there's no running task. */
    fun cancel() {
        // This only disposes the subscription and keeps the tracker entry, so restore can
        // resubscribe later. release also removes the entry.
        disposeCurrent()
    }

    /** Resubscribes to the task kept by the tracker under this task name; returns false if there is none to restore. */
    fun restore(): Boolean {
        // best thing possible, no need to do anything
        if (!isNullOrDisposed(disposable)) return true

        // There is nothing to restore when there is no tracker or no stored task under this name.
        val observable = taskTracker?.getAsyncTask<T>(taskName) ?: return false
        disposable = subscribeTo(observable, successConsumer, errorConsumer)
        return true
    }

    /** Execute the AsyncTask with the given parameter, doing nothing if there's already a running task. */
    fun execute(param: P) {
        // Calls are ignored while a subscription is live.
        if (!isNullOrDisposed(disposable)) return
        // With no tracker, the created stream is subscribed directly and stored nowhere.
        val observable = taskTracker?.let {creator(param).cache()} ?: creator(param)
        taskTracker?.putAsyncTask(taskName, observable, true)
        disposable = subscribeTo(observable, successConsumer, errorConsumer)
    }

    /** Execute the AsyncTask with the given parameter, doing nothing if there's already a running task. */
    fun executeIfIdle(param: P) {
        if (isRunning) return
        execute(param)
    }

    fun release() {
        releaseTask()
    }

    // Presenters also run a task by calling it, and dispose of it under that name.
    operator fun invoke(param: P) = execute(param)

    fun dispose() = cancel()

    private fun subscribeTo(observable: Single<T>, success: Consumer<T>, error: Consumer<Throwable>): Disposable {
        // The observer is also the returned Disposable.
        val sub = SafeConsumerSingleObserver(success,error)
        observable.subscribe(sub)
        return sub
    }

    private fun isNullOrDisposed(disposable: Disposable?): Boolean {
        return disposable == null || disposable.isDisposed
    }

    private fun disposeCurrent() {
        disposable?.dispose()
    }
}
