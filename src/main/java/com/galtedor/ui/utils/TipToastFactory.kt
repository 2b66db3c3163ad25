package com.galtedor.ui.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.Px
import com.galtedor.ui.widget.TipView
import com.xmartlabs.swissknife.core.a.d

object TipToastFactory {
    /**
     * Applies initializer to a new TipView, shows it as a long toast and returns that Toast.
     */
    @MainThread
    fun make(
        context: Context,
        @Px xOffset: Int = d.b(0),
        @Px yOffset: Int = d.b(50),
        initializer: TipView.() -> Unit
    ) = TipView(context)
        .apply(initializer)
        .let { view ->
            showView(view, xOffset, yOffset)
        }

    @MainThread
    fun showView(
        view: View,
        xOffset: Int = d.b(0),
        yOffset: Int = d.b(50)
    ) = Toast(view.context).apply {
        duration = Toast.LENGTH_LONG
        this.view = view
        // With BOTTOM gravity, yOffset lifts the toast up from the bottom edge; defaults are
        // d.b(0) and d.b(50).
        setGravity(Gravity.BOTTOM, xOffset, yOffset)
    }.also { it.show() }
}
