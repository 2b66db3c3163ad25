/*
 * A predicate over a view and its position that returns true when the pair matches.
 */
package com.galtedor.ui.utils

import android.view.View

interface ViewPositionFilter {
    fun matches(view: View, position: Int): Boolean
}
