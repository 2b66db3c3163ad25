/*
 * Keeps the presenter's single scroll flag across Android state saving. A fresh state starts
 * false, saveState writes the flag into the Bundle under one key, and restoreState rebuilds a
 * ScrollState from that key.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import android.os.Bundle
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.AllSheetsZoomPresenter.PresenterState
import com.syrabex.android.mvp.ViewStateStorage

class AllSheetsZoomStateSaver : ViewStateStorage<PresenterState> {
    override fun getInitialState(): PresenterState? =
        ScrollState()

    /**
     * A null Bundle yields null rather than a default state, while a Bundle without the key yields
     * a state whose flag is false.
     */
    override fun restoreState(state: Bundle?): PresenterState? {
        return if (state == null)
            null
        else
            ScrollState().apply {
                // The value is read back with getSerializable and a cast because saveState stores
                // it with putSerializable.
                setScrolledToLast(
                    if (state.containsKey(KEY_SCROLL_TO_LAST)) state.getSerializable(KEY_SCROLL_TO_LAST) as Boolean
                    else false
                )
            }
    }

    override fun saveState(state: PresenterState, bundle: Bundle) {
        bundle.putSerializable(KEY_SCROLL_TO_LAST, state.isScrolledToLast)
    }

    class ScrollState : PresenterState {
        private var _scrolledToLast: Boolean = false

        override fun setScrolledToLast(scrolledToLast: Boolean) {
            this._scrolledToLast = scrolledToLast
        }

        override val isScrolledToLast: Boolean
            get() = _scrolledToLast
    }

    private companion object {
        private const val KEY_SCROLL_TO_LAST = "scrolled_to_last"
    }
}
