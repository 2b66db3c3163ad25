package com.galtedor.util.math

object FloatUtils {

    /**
     * Returns the value unchanged.
     */
    fun identity(value: Float): Float = value
}
