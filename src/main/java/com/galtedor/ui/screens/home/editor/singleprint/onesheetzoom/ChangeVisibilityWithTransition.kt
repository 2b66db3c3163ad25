/*
 * Bundles an androidx Transition with a no-argument callback so both travel together as one
 * immutable value.
 */
package com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom

import androidx.transition.Transition

data class ChangeVisibilityWithTransition(val transitionsViews: Transition, val changeVisibilityCallback: () -> Unit)
