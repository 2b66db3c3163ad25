/*
 * Turns an integer code into a fresh TimeInterpolator and offers a Transition extension that
 * applies it.
 */
package com.galtedor.ui.utils.animations

import android.animation.TimeInterpolator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.transition.Transition

/**
 * Interpolators chosen by number: 0 linear, 1 accelerate, 2 decelerate, 3 accelerate-decelerate.
 * Any other number falls back to linear.
 */
object InterpolatorType {
    const val LINEAR = 0
    const val ACCELERATE = 1
    const val DECELERATE = 2
    const val ACCELERATE_DECELERATE = 3

    /**
     * Each call builds a new instance; for example create(2) gives a DecelerateInterpolator and
     * create(7) a LinearInterpolator.
     */
    fun create(type: Int): TimeInterpolator = when (type) {
        ACCELERATE -> AccelerateInterpolator()
        DECELERATE -> DecelerateInterpolator()
        ACCELERATE_DECELERATE -> AccelerateDecelerateInterpolator()
        else -> LinearInterpolator()
    }
}

/**
 * Returns the Transition from setInterpolator, so the call can be chained.
 */
fun Transition.setInterpolatorType(type: Int): Transition = setInterpolator(InterpolatorType.create(type))
