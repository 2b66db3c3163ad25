/*
 * Each time internet connectivity comes back, checks for an application update by asking the
 * remote settings repository and the Play update manager at the same time, off the main thread. An
 * emission is made only when both requests succeed and the remote entry applies to the installed
 * version. That emission is 1 for a mandatory update or 0 for an optional one, paired with the
 * Play update info.
 */
package com.galtedor.domain.interactor.application

import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.ktx.requestAppUpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull

internal class TrackApplicationUpdateInteractorImpl(
    private val remoteSettingsRepository: RemoteSettingsRepository,
    private val internetConnectivityTracker: InternetConnectivityTracker,
    private val appUpdateManager: AppUpdateManager,
    private val applicationVersion: ApplicationVersion
) : AppUpdateInteractor {

    override fun execute(params: AppUpdateInteractor.Defaults): Flow<Pair<Int, AppUpdateInfo>> =
        internetConnectivityTracker.internetConnectionChange
            .filter { it }
            .mapNotNull { _ ->

                withContext(Dispatchers.IO) {

                    // coroutineScope makes a failure in either async cancel the other and rethrow,
                    // so runCatching yields null and mapNotNull drops that reconnect without
                    // ending the flow.
                    runCatching { coroutineScope {
                        val applicationUpdateService =
                            async { remoteSettingsRepository.getApplicationUpdate() }
                        val googleUpdateService =
                            async { appUpdateManager.requestAppUpdateInfo() }
                        // Both requests run concurrently, so the wait is that of the slower one.
                        applicationUpdateService.await() to googleUpdateService.await()
                    } }

                }.getOrNull()
            }
            .mapNotNull { (applicationUpdate, appUpdateInfo) ->

                when {

                    // Nothing is emitted when the remote update does not apply to the installed
                    // version, whatever Play reports.
                    applicationUpdate.canUpdate(applicationVersion).not() -> null

                    // 1 when the update is mandatory, 0 when it is optional
                    else -> (if (applicationUpdate.isMandatory) {
                        1
                    } else {
                        0
                    }) to appUpdateInfo
                }
            }
}
