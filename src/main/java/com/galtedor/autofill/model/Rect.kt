/*
 * Integer rectangle whose width and height are computed lazily from its edges.
 */
package com.galtedor.autofill.model

data class Rect(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    /**
     * Edges are not reordered, so right below left gives a negative width.
     */
    private val widthDelegate: Int by lazy { right - left }
    private val heightDelegate: Int by lazy { bottom - top }

    val width get() = widthDelegate
    val height get() = heightDelegate
}
