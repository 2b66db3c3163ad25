package com.galtedor.ui.widget.textsticker

import android.view.MotionEvent
import kotlin.math.sqrt

/**
 * Distance in pixels between the touch point and the given center.
 */
fun distance(motionEvent : MotionEvent, centerX : Float, centerY : Float) =
        computeDistance(motionEvent, centerX, centerY)

/**
 * Euclidean distance, truncated to whole pixels. For example, offsets 3 and 4 give 5, and offsets
 * 1.5 and 1.5 give 2 (from 2.12).
 */
private fun computeDistance(motionEvent : MotionEvent, centerX: Float, centerY: Float) : Int{
    val x = (motionEvent.x - centerX).toDouble()
    val y = (motionEvent.y - centerY).toDouble()
    return (sqrt(x * x + y * y)).toInt()
}
