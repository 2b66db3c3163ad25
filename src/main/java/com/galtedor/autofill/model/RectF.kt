/*
 * Float rectangle built from two opposite corners in any order, normalized so left ≤ right and top
 * ≤ bottom.
 */
package com.galtedor.autofill.model

class RectF(x1: Float, y1: Float, x2: Float, y2: Float) {
    /**
     * Example: corners (5, 1) and (2, 4) give left 2, top 1, right 5, bottom 4.
     */
    val left = Math.min(x1, x2)
    val top = Math.min(y1, y2)
    val right = Math.max(x1, x2)
    val bottom = Math.max(y1, y2)

    private val widthDelegate by lazy { right - left }
    private val heightDelegate by lazy { bottom - top }
    private val centerXDelegate by lazy { (left + right) / 2 }
    private val centerYDelegate by lazy { (bottom + top) / 2 }

    val width get() = widthDelegate
    val height get() = heightDelegate

    override fun toString(): String {
        return "l = $left, t = $top, r = $right, b = $bottom, (w = $width, h = $height)"
    }
}
