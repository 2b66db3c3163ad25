/*
 * Shows a TipView as a long toast anchored to the bottom of the screen. make builds the TipView,
 * lets the caller configure it through the initializer and passes it to showView. showView wraps
 * any view in a Toast, positions it by the pixel offsets, shows it at once and returns the Toast.
 */
package com.galtedor.ui.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.Px
import com.galtedor.ui.widget.TipView
import com.xmartlabs.swissknife.core.extensions.dpToPx

object TipToastFactory {
    @MainThread
    fun make(
        context: Context,
        @Px xOffset: Int = 0.dpToPx,
        @Px yOffset: Int = 50.dpToPx,
        initializer: TipView.() -> Unit
    ) = TipView(context)
        .apply(initializer)
        .let { view ->
            showView(view, xOffset, yOffset)
        }

    @MainThread
    fun showView(
        view: View,
        xOffset: Int = 0.dpToPx,
        yOffset: Int = 50.dpToPx
    ) = Toast(view.context).apply {
        duration = Toast.LENGTH_LONG
        this.view = view
        // With BOTTOM gravity, yOffset lifts the toast up from the bottom edge; defaults are
        // 0.dpToPx and 50.dpToPx.
        setGravity(Gravity.BOTTOM, xOffset, yOffset)
    }.also { it.show() }
}
