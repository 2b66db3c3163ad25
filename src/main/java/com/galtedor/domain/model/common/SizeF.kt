/*
 * Holds a width and height as floats, compared by value.
 */
package com.galtedor.domain.model.common

data class SizeF(
    val width: Float,
    val height: Float,
)
