package com.galtedor.ui.screens.home

import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.screens.home.rateus.RateUsView
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * The home activity as its presenter sees it.
 */
interface HomeScreenView : BaseView, RateUsView {

    /**
     * The session has become invalid and the user has been logged out.
     */
    fun onLoggedOut()

    /**
     * All product uploads have finished.
     */
    fun onUploadCompleted()

    /**
     * updateType is an AppUpdateType value.
     */
    fun showApplicationUpdate(updateInfo: AppUpdateInfo, updateType: Int)
}
