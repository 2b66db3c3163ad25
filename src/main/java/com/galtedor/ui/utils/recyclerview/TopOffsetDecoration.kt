/*
 * Adds a top offset of topOffset pixels to the item at layout position specialPosition and none to
 * any other item.
 */
package com.galtedor.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopOffsetDecoration(private val topOffset: Int, private val specialPosition: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildLayoutPosition(view) == specialPosition) {
            topOffset
        } else {
            0
        }
    }

}
