/*
 * Shifts positions between a pager and a wrapped PagerAdapter, adding a copy of the last real page
 * before the first and a copy of the first after the last. Pager positions go through
 * toRealPosition before being forwarded, and item positions reported by the wrapped adapter are
 * shifted the other way. Changes in the wrapped adapter are relayed as this adapter's own
 * notifications, which CircularViewPager observes.
 */
package com.galtedor.ui.widget.seasonaloffers

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

// Wraps an adapter with one extra page at each end so paging can loop around.
class LoopingPagerAdapter(private val wrappedAdapter: PagerAdapter) : PagerAdapter() {

    private val pageObserver = object : DataSetObserver() {
        override fun onChanged() {
            this@LoopingPagerAdapter.notifyDataSetChanged()
        }

        override fun onInvalidated() {
            this@LoopingPagerAdapter.notifyDataSetChanged()
        }
    }

    init {
        wrappedAdapter.registerDataSetObserver(pageObserver)
    }

    /**
     * With 3 real pages (count 5), 0 maps to 2, 4 maps to 0, and 1..3 map to 0..2.
     */
    private fun toRealPosition(position: Int) = when (position) {
        0 -> realCount - 1
        count - 1 -> 0
        else -> position - 1
    }

    val realCount
        get() = wrappedAdapter.count

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        wrappedAdapter.destroyItem(container, toRealPosition(position), obj)

    override fun finishUpdate(container: ViewGroup) = wrappedAdapter.finishUpdate(container)

    /**
     * An empty wrapped adapter gives 0, not 2, so edge copies exist only alongside real pages.
     */
    override fun getCount() = if (0 != realCount) {
        realCount + 2
    } else 0

    override fun getItemPosition(obj: Any): Int {
        val position = wrappedAdapter.getItemPosition(obj)
        // -1 and -2 are PagerAdapter's POSITION_UNCHANGED and POSITION_NONE and pass through
        // unchanged; real indexes gain one for the leading edge page.
        return if ((-2 != position) && (-1 != position)) {
            position + 1
        } else {
            position
        }
    }

    /**
     * The non-null assertion throws if the wrapped adapter returns a null title.
     */
    override fun getPageTitle(position: Int): CharSequence =
        wrappedAdapter.getPageTitle(toRealPosition(position))!!

    override fun getPageWidth(position: Int) =
        wrappedAdapter.getPageWidth(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        wrappedAdapter.instantiateItem(container, toRealPosition(position))

    override fun isViewFromObject(view: View, obj: Any) =
        wrappedAdapter.isViewFromObject(view, obj)

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) =
        wrappedAdapter.restoreState(state, loader)

    override fun saveState() = wrappedAdapter.saveState()

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) =
        wrappedAdapter.setPrimaryItem(container, position, obj)

    override fun startUpdate(container: ViewGroup) = wrappedAdapter.startUpdate(container)
}
