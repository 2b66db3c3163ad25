package com.galtedor.ui.utils

import android.animation.Animator
import android.graphics.Rect
import android.view.View
import com.galtedor.ui.utils.animations.InterpolatorType

fun visibleWidthDividedBy(view: View, divisor: Float): Int {
    with(Rect()) {
        view.getWindowVisibleDisplayFrame(this)
        // Window's visible width divided and truncated, e.g. 1080 / 3f gives 360.
        return (width() / divisor).toInt()
    }
}

/**
 * The view's bounds in window coordinates. location receives the window position, so callers can
 * pass one array again and again.
 */
fun View.getLocationRect(location: IntArray): Rect {
    getLocationInWindow(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/**
 * Fades the view in from transparent over duration ms, with the interpolator numbered as in
 * InterpolatorType. The listener, if any, gets the animation's events.
 */
fun View.animateAppearance(listener: Animator.AnimatorListener?, duration: Long, interpolatorType: Int) {
    alpha = 0f
    visibility = View.VISIBLE
    animate()
        .alpha(1f)
        .setDuration(duration)
        .setInterpolator(InterpolatorType.create(interpolatorType))
        .setListener(listener)
        .start()
}
