// Stand-in for xmartlabs AndroidSwissKnife (core, ViewExtensions), which no registry serves.
// Only the members the app calls.
package com.xmartlabs.swissknife.core.extensions

import android.graphics.Rect
import android.view.View

/** Sets the view's visibility to [View.GONE]. */
fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}

/** Sets the view's visibility to [View.VISIBLE]. */
fun View.visible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

/** Sets the view's visibility to [View.INVISIBLE]. */
fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

/** Enables the view. */
fun View.enable() {
    isEnabled = true
}

/** Sets the padding, keeping the sides that are not given. */
fun View.applyPadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = setPadding(left, top, right, bottom)

/** Whether any part of this view shows inside the bounds of [view] (a scroll container, say). */
fun View.isVisibleIn(view: View): Boolean {
    val bounds = Rect()
    view.getHitRect(bounds)
    return getLocalVisibleRect(bounds)
}
