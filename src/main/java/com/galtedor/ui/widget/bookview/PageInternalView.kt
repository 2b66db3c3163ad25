/*
 * Six internal views, three per side; leftSide is true for the LEFT_ entries and false for the
 * RIGHT_ ones.
 */
package com.galtedor.ui.widget.bookview

internal enum class PageInternalView(val leftSide: Boolean) {
    LEFT_BOTTOM_VIEW(true),
    LEFT_TRANSITION_VIEW(true),
    LEFT_ROTATION_VIEW(true),
    RIGHT_BOTTOM_VIEW(false),
    RIGHT_TRANSITION_VIEW(false),
    RIGHT_ROTATION_VIEW(false),
}
