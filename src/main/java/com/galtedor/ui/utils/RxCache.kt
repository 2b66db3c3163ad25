package com.galtedor.ui.utils

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Keeps running Rx tasks by name for the life of the app, so a screen that is recreated can
 * subscribe again to the task it started instead of starting it anew.
 */
class RxCache {

    private val asyncTasks = HashMap<String, Single<*>>()
    private val observableTasks = HashMap<String, Observable<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getAsyncTask(name: String): Single<T>? = asyncTasks[name] as Single<T>?

    /**
     * With [replace] false a task already kept under [name] stays.
     */
    @Synchronized
    fun <T> putAsyncTask(name: String, task: Single<T>, replace: Boolean) {
        if (replace || !asyncTasks.containsKey(name)) {
            asyncTasks[name] = task
        }
    }

    @Synchronized
    fun removeAsyncTask(name: String) {
        asyncTasks.remove(name)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getObservableTask(name: String): Observable<T>? = observableTasks[name] as Observable<T>?

    @Synchronized
    fun <T> putObservableTask(name: String, task: Observable<T>, replace: Boolean) {
        if (replace || !observableTasks.containsKey(name)) {
            observableTasks[name] = task
        }
    }

    @Synchronized
    fun removeObservableTask(name: String) {
        observableTasks.remove(name)
    }
}
