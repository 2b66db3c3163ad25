/*
 * Stores the one-sheet zoom view state in an Android Bundle through ViewStateStorage, starting
 * from a ViewState whose page and selectedItem are both null. saveState writes a key only for a
 * non-null field, and restoreState reads a key only when it is present, so a null field survives a
 * save and restore as an absent key.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import android.os.Bundle
import com.galtedor.ui.widget.review.SelectedItem
import com.syrabex.android.mvp.ViewStateStorage

class OneSheetZoomStateProvider : ViewStateStorage<OneSheetZoomPresenter.OneSheetZoomViewState> {
    override fun getInitialState(): OneSheetZoomPresenter.OneSheetZoomViewState? {
        return ViewState()
    }

    override fun restoreState(savedState: Bundle?): OneSheetZoomPresenter.OneSheetZoomViewState? {
        return savedState?.let {
            ViewState().apply {
                // containsKey matters here because getInt returns 0 for a missing key, so without
                // it an unsaved page would come back as page 0.
                page = if (savedState.containsKey(PAGE)) savedState.getInt(PAGE) else null
                selectedItem = if (savedState.containsKey(SELECTED_ITEM)) savedState.getParcelable(SELECTED_ITEM) else null
            }
        }
    }

    override fun saveState(state: OneSheetZoomPresenter.OneSheetZoomViewState, saveTo: Bundle) {
        state.page?.let { saveTo.putInt(PAGE, it) }
        state.selectedItem?.let { saveTo.putParcelable(SELECTED_ITEM, it) }
    }

    class ViewState : OneSheetZoomPresenter.OneSheetZoomViewState {
        override var page: Int? = null
        override var selectedItem: SelectedItem? = null
    }

    companion object {
        private const val PAGE = "page"
        private const val SELECTED_ITEM = "selectedItem"
    }
}
