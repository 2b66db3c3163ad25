/*
 * Divides a double by 1000, for example 2500.0 becomes 2.5; the upload banner uses it to scale
 * slow transfer speeds.
 */
package com.galtedor.ui.widget

object ScaleUtils {
    private const val KB_IN_MB = 1000
    fun scaleDown(valueInKb: Double): Double {
        return divideByThousand(valueInKb)
    }

    private fun divideByThousand(value: Double) = value / KB_IN_MB
}
