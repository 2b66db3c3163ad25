/*
 * Cancels each job in the given query result that is still ENQUEUED, once the query's future can
 * be read.
 */
package com.galtedor.device.account.galtedor

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture

internal class CancelEnqueuedWorkTask(
        private val workInfosFuture: ListenableFuture<List<WorkInfo>>
) : Runnable {
    override fun run() {
        // get() blocks until the future completes; when run as its listener, it has already
        // completed.
        workInfosFuture.get()
                .filter { WorkInfo.State.ENQUEUED === it.state }
                .forEach { WorkManager.getInstance().cancelWorkById(it.id) }
    }
}
