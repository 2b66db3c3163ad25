/*
 * Creates, saves and restores SinglePrintZoomState through a Bundle so the conditions status and
 * the scrolled-to-end flag outlast recreation. saveState writes both values under fixed keys, and
 * restoreState reads them back into a new SinglePrintZoomStateImpl, falling back to the defaults
 * that getInitialState starts from.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import android.os.Bundle
import com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom.EditorAllSheetsZoomModeSinglePrintFragmentPresenter.OptionalConditionsStatus
import com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom.SinglePrintZoomPresenter.SinglePrintZoomState
import com.syrabex.android.mvp.ViewStateStorage

class SinglePrintZoomStateManager : ViewStateStorage<SinglePrintZoomState> {

    override fun restoreState(savedInstanceState: Bundle?): SinglePrintZoomPresenter.SinglePrintZoomState? {
        // With no saved bundle the method returns null, not a default state.
        if (savedInstanceState == null) {
            return null
        }

        val state = SinglePrintZoomStateImpl()
        // A missing key gives NOT_CHECKED, the same value a new state starts with.
        state.conditionsStatus = if (savedInstanceState.containsKey(KEY_STATUS))
            savedInstanceState.getSerializable(KEY_STATUS) as OptionalConditionsStatus
        else
            OptionalConditionsStatus.NOT_CHECKED

        state.isScrolledToLast = if (savedInstanceState.containsKey(KEY_SCROLLED_TO_LAST))
            savedInstanceState.getSerializable(KEY_SCROLLED_TO_LAST) as Boolean
        else
            false

        return state
    }

    override fun saveState(state: SinglePrintZoomState, outState: Bundle) {
        outState.putSerializable(KEY_STATUS, state.conditionsStatus)
        // The Boolean is stored as a Serializable, so restoreState reads it back with
        // getSerializable and a cast.
        outState.putSerializable(KEY_SCROLLED_TO_LAST, state.isScrolledToLast)
    }

    override fun getInitialState(): SinglePrintZoomPresenter.SinglePrintZoomState? {
        return SinglePrintZoomStateImpl()
    }

    class SinglePrintZoomStateImpl : SinglePrintZoomState {
        private var conditionsStatus_: OptionalConditionsStatus =
            OptionalConditionsStatus.NOT_CHECKED
        private var scrolledToLast: Boolean = false

        override var conditionsStatus: OptionalConditionsStatus
            get() = conditionsStatus_
            set(value) {
                conditionsStatus_ = value
            }

        override var isScrolledToLast: Boolean
            get() = scrolledToLast
            set(value) {
                scrolledToLast = value
            }

    }

    private companion object {
        /**
         * Renaming either key makes bundles saved under the old name restore to the defaults.
         */
        private const val KEY_STATUS = "condition_status"
        private const val KEY_SCROLLED_TO_LAST = "cscrolled_to_last"
    }
}
