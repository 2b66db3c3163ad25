package com.galtedor.ui.utils.extensions

import android.view.View

/**
 * Shows the view by fading it in, or fades it out and then hides it (GONE). A view that is not
 * visible and is asked to hide is left as it is.
 */
fun View.setVisibleWithFade(visible: Boolean, duration: Long = 300) {
    if (!visible && visibility != View.VISIBLE) return
    animate().cancel()
    if (visible) {
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(duration).start()
    } else {
        animate().alpha(0f).setDuration(duration).withEndAction {
            visibility = View.GONE
            alpha = 1f
        }.start()
    }
}
