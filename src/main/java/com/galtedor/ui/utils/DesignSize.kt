package com.galtedor.ui.utils

import android.view.View

/**
 * Screens are drawn for a design screen of designHeight dp (812 for the 375 x 812 design). On a
 * taller screen the extra height divided by ratio is added to the bottom padding, so the content
 * keeps its place in the screen instead of all the extra space falling below it. A screen no
 * taller than the design is left as it is.
 */
fun View.applyBottomPadding(designHeight: Int, ratio: Int) {
    val metrics = resources.displayMetrics
    val extraHeight = metrics.heightPixels - (designHeight * metrics.density).toInt()
    if (extraHeight > 0) {
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + extraHeight / ratio)
    }
}

/**
 * [applyBottomPadding] for the onboarding screens; screenType is the share of the extra height
 * given to the bottom padding (1 / screenType).
 */
fun View.applyInsets(referenceHeight: Int, screenType: Int) {
    applyBottomPadding(referenceHeight, screenType)
}

/**
 * [applyBottomPadding] for the height, and the same for the width: on a wider screen the extra
 * width divided by ratio is split between the left and right padding.
 */
fun View.applyDesignSize(designWidth: Int, designHeight: Int, ratio: Int) {
    val metrics = resources.displayMetrics
    val extraWidth = metrics.widthPixels - (designWidth * metrics.density).toInt()
    if (extraWidth > 0) {
        setPadding(paddingLeft + extraWidth / ratio / 2, paddingTop, paddingRight + extraWidth / ratio / 2, paddingBottom)
    }
    applyBottomPadding(designHeight, ratio)
}
