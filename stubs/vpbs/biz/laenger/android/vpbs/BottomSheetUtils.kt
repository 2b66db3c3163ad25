// Stand-in for ViewPagerBottomSheet (biz.laenger.android:vpbs), which no registry serves.
// A bottom sheet drags with the first nested-scrolling view it finds under it. In a pager that must be
// the list of the page on screen: setupViewPager lets only the current page's scrolling views take part
// in nested scrolling and makes the sheet look for its scrolling child again after each page change.
package biz.laenger.android.vpbs

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ScrollingView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior

object BottomSheetUtils {

    @JvmStatic
    fun setupViewPager(viewPager: ViewPager2) {
        val pages = viewPager.getChildAt(0) as? RecyclerView ?: return
        // The pager's own horizontal list must not be taken for the sheet's scrolling child.
        pages.isNestedScrollingEnabled = false
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewPager.post {
                    for (i in 0 until pages.childCount) {
                        val page = pages.getChildAt(i)
                        setNestedScrolling(page, pages.getChildAdapterPosition(page) == position)
                    }
                    findBottomSheet(viewPager)?.requestLayout()
                }
            }
        })
    }

    private fun setNestedScrolling(view: View, enabled: Boolean) {
        if (view is ScrollingView) ViewCompat.setNestedScrollingEnabled(view, enabled)
        if (view is ViewGroup) for (i in 0 until view.childCount) setNestedScrolling(view.getChildAt(i), enabled)
    }

    private fun findBottomSheet(view: View): View? {
        var current: View? = view
        while (current != null) {
            val params = current.layoutParams
            if (params is CoordinatorLayout.LayoutParams && params.behavior is BottomSheetBehavior<*>) return current
            current = current.parent as? View
        }
        return null
    }
}
