package com.galtedor.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves horizontalSpacing between items side by side and verticalSpacing between items one above
 * the other. Each item takes half of each spacing on both sides, so the outer edges get half too.
 */
class SpacingItemDecoration(
    @Px private val horizontalSpacing: Int,
    @Px private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(
            horizontalSpacing / 2,
            verticalSpacing / 2,
            horizontalSpacing - horizontalSpacing / 2,
            verticalSpacing - verticalSpacing / 2
        )
    }
}
