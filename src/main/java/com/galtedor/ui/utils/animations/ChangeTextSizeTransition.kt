/*
 * Records each TextView's text size in pixels in both scenes and, where the two sizes differ,
 * returns an animator that steps the size from start to end.
 */
package com.galtedor.ui.utils.animations

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * Animates the text size of TextViews between the start and end scenes. Other views are ignored.
 */
class ChangeTextSizeTransition : Transition() {

    override fun getTransitionProperties(): Array<String> = arrayOf(PROPERTY_TEXT_SIZE)

    override fun captureStartValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    override fun captureEndValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    private fun captureValues(transitionValues: TransitionValues) {
        // Other views record nothing, so createAnimator finds no size for them.
        val view = transitionValues.view as? TextView ?: return
        transitionValues.values[PROPERTY_TEXT_SIZE] = view.textSize
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        val view = endValues?.view as? TextView ?: return null
        // A view missing from either scene, or with no recorded size, gets no animator.
        val startSize = startValues?.values?.get(PROPERTY_TEXT_SIZE) as? Float ?: return null
        val endSize = endValues.values[PROPERTY_TEXT_SIZE] as? Float ?: return null
        if (startSize == endSize) return null
        // The view already has its end size when this runs, so it is reset to the start size
        // first; for a 28px to 42px change it is set to 28px and grows from there.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize)
        return ValueAnimator.ofFloat(startSize, endSize).apply {
            addUpdateListener { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.animatedValue as Float) }
        }
    }

    private companion object {
        const val PROPERTY_TEXT_SIZE = "galtedor:changeTextSize:textSize"
    }
}
