/*
 * Implements the app update flow interactor by returning the Play Core ktx update flow from the
 * injected AppUpdateManager, ignoring the empty params.
 */
package com.galtedor.domain.interactor.application

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import kotlinx.coroutines.flow.Flow

class AppUpdateFlowInteractorImpl(
    private val appUpdateManager: AppUpdateManager
) : AppUpdateFlowInteractor {

    override fun execute(params: AppUpdateFlowInteractor.Params): Flow<AppUpdateResult> {
        return appUpdateManager.requestUpdateFlow()
    }
}
