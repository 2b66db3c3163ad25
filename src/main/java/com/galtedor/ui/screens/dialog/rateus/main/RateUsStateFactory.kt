/*
 * Creates, saves and restores the dialog's presenter state, storing only source in the Bundle
 * under the key source.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

class RateUsStateFactory : ViewStateStorage<RateUsPresenter.State> {

    class SavedState(override var source: String?) : RateUsPresenter.State

    override fun getInitialState(): RateUsPresenter.State? = SavedState(null)

    /**
     * Null when the Bundle is null or has no source string, as after saving a null source.
     */
    override fun restoreState(savedInstanceState: Bundle?): RateUsPresenter.State? = savedInstanceState?.run {
        getString(ARG_SOURCE)
    }?.let(::SavedState)

    override fun saveState(state: RateUsPresenter.State, outState: Bundle) {
        outState.putString(ARG_SOURCE, state.source)
    }

    private companion object {
        const val ARG_SOURCE = "source"
    }
}
