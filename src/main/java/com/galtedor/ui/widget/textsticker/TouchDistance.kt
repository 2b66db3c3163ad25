package com.galtedor.ui.widget.textsticker

import android.view.MotionEvent
import kotlin.math.hypot

/**
 * Distance in pixels from a touch-down point to the event's current position, for comparing
 * against the touch slop.
 */
object TouchDistance {
    fun distance(event: MotionEvent, fromX: Float, fromY: Float): Float =
        hypot(event.x - fromX, event.y - fromY)
}
