/*
 * Extension helpers that tint drawables. The resource variant resolves the colour through
 * ContextCompat and hands it to applyTintColor, which returns the same drawable so that calls can
 * chain.
 */
package com.galtedor.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import android.widget.ImageView
import androidx.core.content.ContextCompat

fun Drawable.applyTintColor(@ColorInt color: Int) = apply { setTint(color) }

fun Drawable.applyTintColorRes(@ColorRes colorRes: Int, context: Context) =
    applyTintColor(ContextCompat.getColor(context, colorRes))

/**
 * Tints the image drawable of this view with a colour resource.
 */
fun ImageView.setTintColor(@ColorRes colorRes: Int) {
    // Does nothing when the view has no drawable.
    drawable?.applyTintColorRes(colorRes, context)
}
