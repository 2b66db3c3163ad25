package com.galtedor.domain.model.common

import kotlin.math.sqrt

data class PointF(val x: Float, val y: Float) {
    /**
     * Calculates the distance between this point and the given one
     *   @param other: The other point
     */
    fun distanceTo(other: PointF): Float = distance(other.x, other.y, x, y)

    companion object {
        /**
         * Calculates the distance between two points
         * @param x1: The x coordinate of the first point
         * @param y1: The y coordinate of the first point
         * @param x2: The x coordinate of the second point
         * @param y2: The y coordinate of the second point
         */
        fun distance(
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
        ): Float {
            val x = x2 - x1
            val y = y2 - y1
            // For example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.
            return sqrt(x * x + y * y)
        }
    }
}
