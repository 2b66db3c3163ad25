package com.galtedor.core.utils

object ScreenUtils {

    const val MM_PER_INCH = 25.4f

    fun mmToInches(mm: Float): Float = mm / MM_PER_INCH

    fun mmToInches(mm: Int): Float = mm / MM_PER_INCH
}

/**
 * A product side in millimetres to inches: the photo pixels over it give the print dpi.
 */
fun Int.toDp(): Float = ScreenUtils.mmToInches(this)

/**
 * Inches to the millimetres product sizes are given in, e.g. 2.48031 gives 63.
 */
fun Float.toPixels(): Float = this * ScreenUtils.MM_PER_INCH
