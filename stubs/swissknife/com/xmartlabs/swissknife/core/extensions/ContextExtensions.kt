// Stand-in for xmartlabs AndroidSwissKnife (core, Context extensions), which no registry serves.
// Only the members the app calls.
package com.xmartlabs.swissknife.core.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The [LayoutInflater] of this context. */
val Context.layoutInflater: LayoutInflater
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

/** The color [id] resolved with [ContextCompat]. */
@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The drawable [id] resolved with [ContextCompat]. */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
