package com.galtedor.domain.model.common

import kotlin.math.max
import kotlin.math.min

class RectF(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float
) {
    // make sure the coordinates are in the right order
    val left: Float = min(left, right)
    val top: Float = min(top, bottom)
    val right: Float = max(left, right)
    val bottom: Float = max(top, bottom)

    val width by lazy { this.right - this.left }
    val height by lazy { this.bottom - this.top }

    val centerX by lazy { (this.left + this.right) / 2f }
    val centerY by lazy { (this.bottom + this.top) / 2f }

    /**
     * Returns true if the coordinates of this rectangle intersect with the coordinates
     * of the given rectangle.
     */
    fun intersects(other: RectF): Boolean {
        // Strict comparisons mean touching edges, such as right 10 and other.left 10, do not count
        // as an intersection.
        return left < other.right && other.left < right
                && top < other.bottom && other.top < bottom
    }

    override fun toString(): String {
        return java.lang.String.format(
            "l = $left, t = $top, r = $right, b = $bottom, (w = $width, h = $height)"
        )
    }

    companion object {
        /**
         * This function is used to create a merged RectF object
         */
        fun merge(rects: Collection<RectF>): RectF {
            // An empty collection yields a zero-size rectangle at the origin.
            if (rects.isEmpty()) {
                return RectF(0f, 0f, 0f, 0f)
            } else {
                // The non-null assertions cannot fail because the collection is non-empty here.
                val left = rects.minByOrNull { it.left }!!.left
                val top = rects.minByOrNull { it.top }!!.top
                val right = rects.maxByOrNull { it.right }!!.right
                val bottom = rects.maxByOrNull { it.bottom }!!.bottom
                return RectF(left, top, right, bottom)
            }
        }
    }
}
