/*
 * Draws a divider drawable under each attached child of a RecyclerView, spanning the list's width
 * inside its left and right padding. The companion Factory builds one from app drawables. No space
 * is reserved for the divider, so it is painted over the content below it.
 */
package com.galtedor.ui.utils.recyclerview

import com.galtedor.R
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.App

class DividerDecoration(private var divider: Drawable?, private val includeLast: Boolean) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider
        // A null drawable, such as when getDrawable finds nothing, falls back to the default and
        // no dividers are drawn.
        if (divider == null) {
            super.onDrawOver(canvas, parent, state)
            return
        }

        val start = parent.paddingLeft
        val stop = parent.width - parent.paddingRight
        // Without includeLast, the last attached child gets no divider; that is the last visible
        // view, not the adapter's last item. With no children the range is empty.
        val maxCount = if (includeLast) {
            parent.childCount
        } else {
            parent.childCount - 1
        }

        for (i in 0 until maxCount) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = view.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(start, top, stop, bottom)
            divider.draw(canvas)
        }
    }

    companion object Factory {
        // The plain divider, under the name the lists create it by.
        fun create(includeLast: Boolean): DividerDecoration = createDivider(includeLast)

        fun createDivider(includeLast: Boolean): DividerDecoration {
            return DividerDecoration(ContextCompat.getDrawable(App.appContext, R.drawable.divider), includeLast)
        }

        fun createInsetDivider(includeLast: Boolean): DividerDecoration {
            return DividerDecoration(ContextCompat.getDrawable(App.appContext, R.drawable.divider_inset), includeLast)
        }
    }
}
