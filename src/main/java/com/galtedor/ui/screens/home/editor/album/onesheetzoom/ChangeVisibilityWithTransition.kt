/*
 * Pairs a transition with the callback that applies the matching visibility change.
 */
package com.galtedor.ui.screens.home.editor.album.onesheetzoom

import androidx.transition.Transition

data class ChangeVisibilityWithTransition(
	val transitionsViews: Transition,
	val changeVisibilityCallback: () -> Unit
)
