package com.galtedor.domain.model.common

import kotlin.math.max
import kotlin.math.min

class Rect(
    l: Int,
    t: Int,
    r: Int,
    b: Int,
) {
    // make sure the coordinates are in the right order
    val left: Int = min(l, r)
    val top: Int = min(t, b)
    val right: Int = max(l, r)
    val bottom: Int = max(t, b)

    val width by lazy { right - left }
    val height by lazy { bottom - top }

    /**
     * Integer division truncates toward zero, e.g. left 1 and right 4 give 2.
     */
    val centerX = (left + right) / 2
    val centerY = (bottom + top) / 2

    /**
     * Returns true if the coordinates of this rectangle intersect with the coordinates
     * of the given rectangle.
     */
    fun intersects(other: Rect): Boolean = left < other.right && other.left < right && top < other.bottom && other.top < bottom

    override fun toString(): String =
        java.lang.String.format(
            "l = $left, t = $top, r = $right, b = $bottom, (w = $width, h = $height)",
        )
}
