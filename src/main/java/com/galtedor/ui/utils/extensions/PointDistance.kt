package com.galtedor.ui.utils.extensions

import android.graphics.PointF
import kotlin.math.hypot

/**
 * Straight-line distance from the point to (x, y).
 */
fun distanceTo(point: PointF, x: Float, y: Float): Float = hypot(x - point.x, y - point.y)
