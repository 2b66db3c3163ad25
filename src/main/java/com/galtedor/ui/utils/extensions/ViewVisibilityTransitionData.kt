/*
 * Pairs a view with an integer visibility value such as View.GONE.
 */
package com.galtedor.ui.utils.extensions

import android.view.View

data class ViewVisibilityTransitionData(val view: View, val visibility: Int)
