package com.galtedor.ui.utils

import android.graphics.Rect
import android.view.View

fun visibleWidthDividedBy(view: View, divisor: Float): Int {
    with(Rect()) {
        view.getWindowVisibleDisplayFrame(this)
        // Window's visible width divided and truncated, e.g. 1080 / 3f gives 360.
        return (width() / divisor).toInt()
    }
}
