package com.galtedor.ui.utils.animations

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

object AnimationUtils {

    /**
     * Starts fading the view's background colour from one colour to the other and returns the
     * running animator, so the caller can cancel it.
     */
    fun animateBackgroundColor(view: View, fromColor: Int, toColor: Int): Animator =
        ValueAnimator.ofArgb(fromColor, toColor).apply {
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
}
