/*
 * Turns start and stop requests for deleted-order synchronization into WorkManager calls on one
 * unique work name. Both requests are handed to the main thread. Each first removes whichever
 * runnable is still pending, so when calls arrive in quick succession only the last one takes
 * effect. Starting enqueues SynchronizeDeletedOrdersWork, and stopping cancels it.
 */
package com.galtedor.device.order.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galtedor.core.log.LogRegistry
import com.galtedor.services.deletedorders.interactor.DeletedOrdersUseCase
import com.galtedor.deletedorders.sync.DeletedOrdersSynchronizationService
import com.galtedor.ui.utils.MainThreadHandler
import java.util.concurrent.TimeUnit

class DeletedOrdersSyncScheduler(
    context: Context,
    trackDeletedOrdersInteractor: DeletedOrdersUseCase,
    loggerFactory: LogRegistry
) :
    DeletedOrdersSynchronizationService(trackDeletedOrdersInteractor, loggerFactory) {

    /**
     * Kept as single instances because removeCallbacks matches the exact Runnable object that was
     * posted; a fresh instance per call would never be removed.
     */
    private val enqueueSyncRunnable: Runnable = EnqueueSyncRunnable(context)

    private val cancelSyncRunnable: Runnable = CancelSyncRunnable(context)

    /**
     * Example: if start is followed by stop before the main thread runs either, the pending
     * enqueue is removed and only the cancel runs.
     */
    override fun stopSynchronization() {
        MainThreadHandler.handler.removeCallbacks(enqueueSyncRunnable)
        MainThreadHandler.handler.removeCallbacks(cancelSyncRunnable)
        MainThreadHandler.handler.post(cancelSyncRunnable)
    }

    override fun startSynchronization() {
        MainThreadHandler.handler.removeCallbacks(enqueueSyncRunnable)
        MainThreadHandler.handler.removeCallbacks(cancelSyncRunnable)
        MainThreadHandler.handler.post(enqueueSyncRunnable)
    }

    private class EnqueueSyncRunnable(private val context: Context) : Runnable {
        override fun run() {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The work runs once a network is connected. With linear backoff, each Result.retry
            // waits 10 s times the attempt count: 10 s, then 20 s, then 30 s.
            val request = OneTimeWorkRequest.Builder(SynchronizeDeletedOrdersWork::class.java)
                .setInitialDelay(0L, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()

            // KEEP leaves a sync that is already queued or running in place and drops this
            // request, so repeated starts never stack runs.
            WorkManager.getInstance(context).enqueueUniqueWork(
                SynchronizeDeletedOrdersWork.getUniqueWorkName(),
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }

    private class CancelSyncRunnable(private val context: Context) : Runnable {
        override fun run() {
            // Cancels by the unique name, so it reaches the queued or running sync whichever call
            // enqueued it.
            WorkManager.getInstance(context)
                .cancelUniqueWork(SynchronizeDeletedOrdersWork.getUniqueWorkName())
        }
    }
}
