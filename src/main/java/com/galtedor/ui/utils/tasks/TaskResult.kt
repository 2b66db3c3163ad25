package com.galtedor.ui.utils.tasks

/**
 * Outcome of a task run: its value, or the exception it failed with.
 */
sealed class TaskResult<out T> {
    class Success<out T>(val value: T) : TaskResult<T>()
    class Error(val exception: Throwable) : TaskResult<Nothing>()
}
