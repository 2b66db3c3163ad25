package com.galtedor.ui.screens.home

import android.content.Intent
import com.galtedor.domain.model.application.ApplicationUpdate
import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Presenter of the home activity.
 */
interface HomeActivityPresenterContract :
    MvpPresenter<HomeScreenView, HomeActivityPresenterContract.HomeActivityPresenterState>,
    RatingRequestListener {

    /**
     * Opens the deep link of the intent, or else the last check point of the account.
     */
    fun handleIntent(initialIntent: Intent)

    /**
     * The user has confirmed the upload-completed dialog.
     */
    fun onUploadDialogConfirmed()

    interface HomeActivityPresenterState : MvpPresenter.MvpState {
        val appUpdate: ApplicationUpdate?
        val isUpdateRequired: Boolean
    }
}
