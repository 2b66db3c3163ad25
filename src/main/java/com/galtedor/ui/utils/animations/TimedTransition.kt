package com.galtedor.ui.utils.animations

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * Changes nothing on screen: it only runs an empty animator for its duration, so the transition
 * set it belongs to lasts at least that long.
 */
class TimedTransition : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) = Unit

    override fun captureEndValues(transitionValues: TransitionValues) = Unit

    // Nothing is captured, so without this no animator would be created.
    override fun isTransitionRequired(startValues: TransitionValues?, endValues: TransitionValues?): Boolean = true

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator = ValueAnimator.ofFloat(0f, 1f)
}
