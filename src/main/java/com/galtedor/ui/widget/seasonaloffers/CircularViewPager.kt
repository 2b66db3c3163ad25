/*
 * Keeps a ViewPager on real pages when its adapter is a LoopingPagerAdapter, whose first and last
 * positions copy the opposite real ends. When scrolling settles, when the adapter's data changes,
 * or when a new adapter is set, checkBounds jumps without animation from an edge copy to the real
 * page it mirrors. Non-animated setCurrentItem calls are remapped the same way before reaching
 * ViewPager. Animated moves may land on an edge and are corrected once the scroll goes idle.
 */
package com.galtedor.ui.widget.seasonaloffers

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class CircularViewPager : ViewPager {

    private var adapter: PagerAdapter? = null

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            // Data changes use the clamping mode, which moves an edge position to its nearest real
            // page instead of wrapping.
            checkBounds(true)
        }

        override fun onInvalidated() {
            checkBounds(true)
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Wrapping waits until the scroll finishes, so an animated swipe onto an edge copy
                // completes before the jump.
                ViewPager.SCROLL_STATE_IDLE -> checkBounds(false)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addOnPageChangeListener(pageChangeListener)
    }

    // Moves from the extra edge pages of a LoopingPagerAdapter to the matching real page.
    private fun checkBounds(checkInitialBounds: Boolean) {
        val adapter = adapter
        if ((adapter == null) || (adapter !is LoopingPagerAdapter)) {
            return
        }
        val currentItem = currentItem
        var newItem = currentItem
        // With no pages nothing moves. Otherwise true clamps an edge to its neighbour (0 to 1,
        // count-1 to count-2) and false wraps: with count 5 (3 real), idle at 0 shows a copy of
        // the last real page and jumps to 3.
        if (getAdapter()?.count == 0) {
            newItem = currentItem
        } else if (checkInitialBounds && currentItem == 0) {
            newItem = 1
        } else if (checkInitialBounds && adapter.count - 1 == currentItem) {
            newItem = adapter.count - 2
        } else if (currentItem == 0) {
            newItem = adapter.count - 2
        } else if (adapter.count - 1 == currentItem) {
            newItem = 1
        }
        if (newItem != currentItem) {
            // Calls the superclass directly, skipping this class's remapping, and without
            // animation so the jump is not seen.
            super.setCurrentItem(newItem, false)
        }
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // The old adapter is unregistered before the field is overwritten, so a replaced adapter
        // no longer triggers checkBounds.
        this.adapter?.unregisterDataSetObserver(dataSetObserver)
        adapter?.registerDataSetObserver(dataSetObserver)
        this.adapter = adapter
        checkBounds(true)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val adapter = adapter
        var targetItem = item
        // Only instant moves are remapped; with count 5, item 0 becomes 3 and item 4 becomes 1.
        if ((adapter != null) && (adapter is LoopingPagerAdapter) && !smoothScroll) {
            if (adapter.count != 0) {
                if (item == 0) {
                    targetItem = adapter.count - 2
                } else if (adapter.count - 1 == item) {
                    targetItem = 1
                }
            }
        }
        super.setCurrentItem(targetItem, smoothScroll)
    }
}
