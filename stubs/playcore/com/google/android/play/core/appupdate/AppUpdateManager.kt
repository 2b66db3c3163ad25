// Stand-in for Play Core in-app updates (com.google.android.play:app-update), whose store can't be
// reached here. No update is available unless a test's own call offers one (offerUpdate).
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
    /** The version code the store offers; 0, none. */
    private var offeredVersionCode = 0

    /** The update flow (an AppUpdateType) the store shows, or null while it shows none. */
    @JvmStatic
    var shownFlow: Int? = null
        private set

    /** The store offers [versionCode] (0: nothing); only a test calls this. Clears the flow shown. */
    @JvmStatic
    fun offerUpdate(versionCode: Int) {
        offeredVersionCode = versionCode
        shownFlow = null
    }

    @JvmStatic
    fun create(context: Context): AppUpdateManager = object : AppUpdateManager {
        override val appUpdateInfo: Task<AppUpdateInfo>
            get() = Tasks.forResult(
                if (offeredVersionCode > 0) AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, offeredVersionCode)
                else AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, 0)
            )

        override fun completeUpdate(): Task<Void> = Tasks.forResult<Void>(null)

        // The store shows its update screen (immediate) or prompt (flexible) for an update it offers.
        override fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, activity: Activity, requestCode: Int): Boolean {
            if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) return false
            shownFlow = appUpdateType
            return true
        }
    }
}
