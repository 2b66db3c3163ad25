package com.galtedor.device.notification.works

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galtedor.App
import com.galtedor.device.notification.NotificationScheduler

class NotifyWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Resolved lazily, so App.instance is read only when the work runs, not when the worker is
     * constructed.
     */
    private val localNotificationSchedulerManager: NotificationScheduler by lazy { App.instance.notificationScheduler }

    override fun doWork(): Result {
        localNotificationSchedulerManager.handleNotificationData(inputData)
        // Success is reported whenever handleInput returns normally, so this work is never
        // retried.
        return Result.success()
    }

}
