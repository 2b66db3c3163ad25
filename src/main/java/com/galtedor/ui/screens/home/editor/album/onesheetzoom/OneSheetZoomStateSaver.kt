/*
 * Converts the one-sheet zoom view state to and from a Bundle, storing only the selected item
 * under one key; the initial state is an empty SavedState with no selection.
 */
package com.galtedor.ui.screens.home.editor.album.onesheetzoom

import android.os.Bundle
import com.galtedor.ui.widget.review.SelectedItem
import com.syrabex.android.mvp.ViewStateStorage

class OneSheetZoomStateSaver : ViewStateStorage<OneSheetZoomPresenterContract.ViewState> {

    override fun getInitialState(): SavedState =
        SavedState()

    class SavedState : OneSheetZoomPresenterContract.ViewState {
        override var selectedItem: SelectedItem? = null
            private set

        fun setSelectedItem(selectedItem: SelectedItem?) {
            this.selectedItem = selectedItem
        }
    }

    /**
     * A null bundle gives null rather than an empty state, while a bundle without the key gives a
     * state whose selection is null.
     */
    override fun restoreState(bundle: Bundle?): OneSheetZoomPresenterContract.ViewState? {
        return bundle?.let {
            SavedState().apply {
                setSelectedItem(if (it.containsKey(SELECTED_ITEM)) it.getParcelable(SELECTED_ITEM) else null)
            }
        }
    }

    override fun saveState(state: OneSheetZoomPresenterContract.ViewState, bundle: Bundle) {
        // Writes nothing when no item is selected, so a later restore from this bundle yields a
        // null selection.
        state.selectedItem?.let { bundle.putParcelable(SELECTED_ITEM, it) }
    }

    companion object {
        private const val SELECTED_ITEM = "selectedItem"
    }
}
