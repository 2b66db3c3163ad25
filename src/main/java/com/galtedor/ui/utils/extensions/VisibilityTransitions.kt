package com.galtedor.ui.utils.extensions

import android.view.View
import android.view.ViewGroup
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager

/**
 * Applies every visibility in the list inside one delayed transition on [sceneRoot], so all the
 * views animate together with [transition].
 */
fun List<ViewVisibilityTransitionData>.applyVisibilityChanges(transition: Transition, sceneRoot: ViewGroup) {
    TransitionManager.beginDelayedTransition(sceneRoot, transition)
    forEach { it.view.visibility = it.visibility }
}

/**
 * Slides the view in from, or out to, the [gravity] edge of its parent: VISIBLE when shown, GONE
 * when hidden.
 */
fun View.setVisibilityWithSlide(visible: Boolean, gravity: Int) {
    (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, Slide(gravity).addTarget(this)) }
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * A slide from the [gravity] edge that acts on [view] only.
 */
fun createSlideTransition(view: View, gravity: Int): Transition = Slide(gravity).addTarget(view)
