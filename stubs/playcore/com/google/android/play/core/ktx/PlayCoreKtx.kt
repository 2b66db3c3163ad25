// Stand-in for Play Core KTX (com.google.android.play:core-ktx, review-ktx), which no registry serves.
package com.google.android.play.core.ktx

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

sealed class AppUpdateResult {
    object NotAvailable : AppUpdateResult()

    class Available(val updateInfo: AppUpdateInfo) : AppUpdateResult()

    class Downloaded(private val appUpdateManager: AppUpdateManager) : AppUpdateResult() {
        suspend fun completeUpdate() {
            appUpdateManager.completeUpdate().await()
        }
    }
}

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

suspend fun AppUpdateManager.requestAppUpdateInfo(): AppUpdateInfo = appUpdateInfo.await()

/** The update state: Available when the store offers one, else NotAvailable. */
fun AppUpdateManager.requestUpdateFlow(): Flow<AppUpdateResult> = flow {
    val info = requestAppUpdateInfo()
    // Emits once and completes, never InProgress or Downloaded; the library's flow keeps listening
    // for install state and reports those too.
    emit(
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) AppUpdateResult.Available(info)
        else AppUpdateResult.NotAvailable
    )
}
