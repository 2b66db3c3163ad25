package com.galtedor.ui.utils

import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout

/**
 * Raises the app bar while the content below it is scrolled away from the top, and lays it flat at
 * the top.
 */
open class AppBarScrollListener(private val appBar: AppBarLayout) : NestedScrollView.OnScrollChangeListener {

    private val raisedElevation = appBar.elevation.takeIf { it > 0f }
        ?: appBar.resources.displayMetrics.density * 4

    init {
        // AppBarLayout's own elevation animator would undo the changes made here.
        appBar.stateListAnimator = null
        appBar.elevation = 0f
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        appBar.elevation = if (scrollY > 0) raisedElevation else 0f
    }
}

/**
 * The same shadow on scroll, for screens that name it by the shadow.
 */
class AppBarShadowScrollListener(appBar: AppBarLayout) : AppBarScrollListener(appBar)

fun AppBarLayout.linkAppBarToScroll(scrollView: NestedScrollView) {
    scrollView.setOnScrollChangeListener(AppBarScrollListener(this))
}

fun AppBarLayout.attachAppBarToScroll(scrollView: NestedScrollView) = linkAppBarToScroll(scrollView)
