/*
 * Hides the soft keyboard as soon as the user starts dragging the list. It uses the
 * RecyclerViewEmptySupport passed in as both the view and the context source, and ignores every
 * other scroll state.
 */
package com.galtedor.ui.screens.home.settings.countries

import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.ui.widget.recyclerview.RecyclerViewEmptySupport

class EmptyStateScrollListener(private val support: RecyclerViewEmptySupport) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            KeyboardUtils.hideKeyboard(support.context, support)
        }
    }

}
