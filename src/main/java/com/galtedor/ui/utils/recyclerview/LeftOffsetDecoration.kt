/*
 * Adds a left offset of leftOffset pixels to the one item whose layout position equals
 * specialPosition; every other item gets no left offset.
 */
package com.galtedor.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LeftOffsetDecoration(private val leftOffset: Int, private val specialPosition: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildLayoutPosition(view) == specialPosition) {
            leftOffset
        } else {
            0
        }
    }

}
