package com.galtedor.ui.utils.animations

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Shrinks the touched view a little while it is pressed and restores it on release. The touch is
 * not consumed, so clicks still reach the view.
 */
class TouchFeedbackListener(private val pressedScale: Float = 0.95f, private val duration: Long = 100L) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.animate().scaleX(pressedScale).scaleY(pressedScale).setDuration(duration).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
        }
        return false
    }
}
