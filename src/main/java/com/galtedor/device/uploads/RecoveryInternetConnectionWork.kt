/*
 * Runs a one-off WorkManager job that needs a connected network, asks the Koin-injected
 * UploadWorkerCoordinator to reset its upload state, and then reports success. buildWorkRequest
 * returns the request together with a name, and the caller enqueues them.
 */
package com.galtedor.device.uploads

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecoveryInternetConnectionWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    companion object {
        fun buildWorkRequest(): Pair<String, OneTimeWorkRequest> {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // A random UUID suffix gives each call its own name, so no two requests built here
            // share one.
            val id = "recovery_internet_connection_work:${UUID.randomUUID()}"
            val workRequest = OneTimeWorkRequestBuilder<RecoveryInternetConnectionWork>()
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10,
                    TimeUnit.SECONDS
                )
                .build()

            return id to workRequest
        }
    }

    /**
     * Koin resolves this lazily, on the first access inside doWork.
     */
    private val uploadRepository: UploadWorkerCoordinator by inject()

    override suspend fun doWork(): Result {
        uploadRepository.resetUploadState()

        return Result.success()
    }
}
