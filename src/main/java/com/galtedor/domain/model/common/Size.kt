package com.galtedor.domain.model.common

/**
 * Plain integer width and height (millimetres or pixels, as the caller uses them).
 */
data class Size(
    val width: Int,
    val height: Int,
)
