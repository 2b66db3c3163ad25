// Stand-in for Play Core in-app updates (com.google.android.play:app-update), whose store can't be
// reached here. No update is ever available.
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateInfo internal constructor(private val availability: Int, private val versionCode: Int) {
    fun updateAvailability(): Int = availability

    fun availableVersionCode(): Int = versionCode
}

interface AppUpdateManager {
    val appUpdateInfo: Task<AppUpdateInfo>

    fun completeUpdate(): Task<Void>

    fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, activity: Activity, requestCode: Int): Boolean
}

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): AppUpdateManager = object : AppUpdateManager {
        override val appUpdateInfo: Task<AppUpdateInfo>
            get() = Tasks.forResult(AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, 0))

        override fun completeUpdate(): Task<Void> = Tasks.forResult<Void>(null)

        // Nothing to install, so no flow starts.
        override fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, activity: Activity, requestCode: Int): Boolean = false
    }
}
