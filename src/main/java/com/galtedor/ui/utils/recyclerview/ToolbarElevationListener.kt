/*
 * Keeps an AppBarLayout flat while the list is at its top, and raises it to the
 * toolbar_elevation_on_scroll dimension once the list is scrolled away from the top.
 */
package com.galtedor.ui.utils.recyclerview

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.google.android.material.appbar.AppBarLayout

class ToolbarElevationListener(private val appBarLayout: AppBarLayout) : RecyclerView.OnScrollListener() {

    private val elevationOnScroll = appBarLayout.context.resources.getDimension(R.dimen.toolbar_elevation_on_scroll)

    init {
        // Runs later on the UI thread. The layout must hold a Toolbar with id toolbar. Clearing
        // stateListAnimator stops it from resetting the elevation.
        appBarLayout.post {
            val toolbar = appBarLayout.findViewById<Toolbar>(R.id.toolbar)
            toolbar.elevation = 0f
            appBarLayout.elevation = 0f
            appBarLayout.stateListAnimator = null
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // -1 asks whether there is content above; a callback with dy 0 also drops the elevation.
        appBarLayout.elevation = if (dy != 0 && recyclerView.canScrollVertically(-1)) {
            elevationOnScroll
        } else {
            0f
        };
    }

}
