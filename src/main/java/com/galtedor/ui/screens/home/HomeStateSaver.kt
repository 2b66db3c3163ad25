/*
 * Saves and restores the home presenter's state through a Bundle: an optional application update
 * in its UI parcelable form, plus a boolean flag. saveState writes isUpdateRequired under the
 * notification-shown key. restoreState reads that key back into notificationShown, which
 * isUpdateRequired returns, so the flag survives a round trip.
 */
package com.galtedor.ui.screens.home

import android.os.Bundle
import com.galtedor.domain.model.application.ApplicationUpdate
import com.galtedor.ui.model.application.toDomain
import com.galtedor.ui.model.application.toUi
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.ui.model.application.ApplicationUpdate as UiApplicationUpdate

class HomeStateSaver : ViewStateStorage<HomeActivityPresenterContract.HomeActivityPresenterState> {
    override fun getInitialState(): HomeActivityPresenterContract.HomeActivityPresenterState? = HomeViewStateImpl()

    /**
     * A null bundle returns null rather than the initial state, and a missing flag key reads as
     * false.
     */
    override fun restoreState(bundle: Bundle?): HomeActivityPresenterContract.HomeActivityPresenterState? {
        return bundle?.let {
            HomeViewStateImpl().apply {
                update =
                    if (it.containsKey(APPLICATION_UPDATE))
                        // The update key is written only for a non-null update, so when the key is
                        // absent the update is restored as null.
                        it.getParcelable<UiApplicationUpdate>(APPLICATION_UPDATE)!!.toDomain()
                    else
                        null
                notificationShown = it.getBoolean(APPLICATION_UPDATE_NOTIFICATION_SHOWN, false)
            }
        }
    }

    override fun saveState(state: HomeActivityPresenterContract.HomeActivityPresenterState, bundle: Bundle) {
        state.appUpdate?.let { bundle.putParcelable(APPLICATION_UPDATE, it.toUi()) }
        bundle.putBoolean(APPLICATION_UPDATE_NOTIFICATION_SHOWN, state.isUpdateRequired)
    }

    /**
     * Mutable holder filled by restoreState; both read-only contract properties just return its
     * two vars.
     */
    class HomeViewStateImpl : HomeActivityPresenterContract.HomeActivityPresenterState {
        var update: ApplicationUpdate? = null

        override val appUpdate: ApplicationUpdate?
            get() = update

        var notificationShown = false

        override val isUpdateRequired: Boolean
            get() = notificationShown
    }

    companion object {
        private const val APPLICATION_UPDATE_NOTIFICATION_SHOWN = "applicationUpdateNotificationShown"
        private const val APPLICATION_UPDATE = "applicationUpdate"
    }
}
