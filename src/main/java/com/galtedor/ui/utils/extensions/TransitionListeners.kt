/*
 * Adds a transition listener built from optional lambdas, so callers pass only the events they
 * need.
 */
package com.galtedor.ui.utils.extensions

import androidx.transition.Transition
import androidx.transition.TransitionSet

/**
 * Each call adds a new listener and does not replace earlier ones. Null callbacks are skipped, and
 * the set is returned so calls can chain.
 */
fun <T : TransitionSet> T.addListener(
  onStart: ((Transition) -> Unit)? = null,
  onResume: ((Transition) -> Unit)? = null,
  onPause: ((Transition) -> Unit)? = null,
  onEnd: ((Transition) -> Unit)? = null,
  onCancel: ((Transition) -> Unit)? = null
): TransitionSet = addListener(object : Transition.TransitionListener {
  override fun onTransitionEnd(transition: Transition) {
    onEnd?.invoke(transition)
  }

  override fun onTransitionResume(transition: Transition) {
    onResume?.invoke(transition)
  }

  override fun onTransitionPause(transition: Transition) {
    onPause?.invoke(transition)
  }

  override fun onTransitionCancel(transition: Transition) {
    onCancel?.invoke(transition)
  }

  override fun onTransitionStart(transition: Transition) {
    onStart?.invoke(transition)
  }
})
