package com.galtedor.core.utils

/**
 * Print-size conversions.
 */
object ScreenUtils {

    private const val MILLIMETRES_PER_INCH = 25.4f

    fun mmToInches(millimetres: Int): Float = millimetres / MILLIMETRES_PER_INCH
}
