/*
 * Shortcuts that let a ViewHolder read its item view's context and resources.
 */
package com.galtedor.ui.screens.base

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

val RecyclerView.ViewHolder.resources: Resources
    get() = context.resources

fun RecyclerView.ViewHolder.getString(@StringRes resId: Int): String = context.getString(resId)

/**
 * Resolves the color through ContextCompat with the item view's context and returns it as a packed
 * ARGB int.
 */
fun RecyclerView.ViewHolder.getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

/**
 * Null when the drawable cannot be loaded.
 */
fun RecyclerView.ViewHolder.getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
