package com.galtedor.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    @Px private val spacingSingle: Int,
    @Px private val spacingDouble: Int = spacingSingle,
    @Px private val spacingTriple: Int = spacingSingle,
    // Space at the outer left and right edges of the grid; the columns keep equal widths.
    @Px private val edgeSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    private var rowBreakIndex: Int? = null
    private val spanCountByIndex = mutableMapOf<Int, Int>()

    private fun spacingForSpanCount(spanCount: Int): Int {
        return when (spanCount) {
            2 -> spacingDouble
            3 -> spacingTriple
            else -> spacingSingle
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount
        val params = view.layoutParams as GridLayoutManager.LayoutParams

        // Views with no layout position (-1) get zero offsets.
        if (params.viewLayoutPosition == -1) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val spanIndex = params.spanIndex
        // Integer division. spanCount 6 with spanSize 2 gives 3 per row and spacingTriple;
        // spanSize 6 gives 1 and spacingSingle.
        val itemsPerRow = spanCount / params.spanSize
        val spacing = spacingForSpanCount(itemsPerRow)
        // Each item gives up (n-1)/n of the spacing, plus 2/n of the edge spacing, so all columns
        // keep equal width. With 3 per row, 12px and no edge spacing, offset is 8: edge items take
        // 8 on one side, the middle one 4 on each, giving 12px gaps. toInt truncates.
        val offset = computeOffset(itemsPerRow, spacing)

        val hasLeft = spanIndex != 0
        val hasRight = spanIndex + params.spanSize < spanCount
        // rowBreakIndex and spanCountByIndex persist across calls and items, so results depend on
        // the order items are measured.
        val inNextRow = isInNextRow(spanIndex, params, spanCount)
        if (inNextRow) {
            spanCountByIndex[spanIndex] = spanCount
        }

        applyOffsets(outRect, offset, spacing, hasLeft, hasRight, inNextRow)
    }

    private fun isInNextRow(spanIndex: Int, params: GridLayoutManager.LayoutParams, spanCount: Int): Boolean {
        // Once rowBreakIndex is set it is never cleared; later items are judged only by spanIndex
        // against it.
        return rowBreakIndex?.let {
            spanIndex > it
        } ?: run {
            val isFinallyInNextRow = (0..spanIndex)
                .mapNotNull { spanCountByIndex[it] }
                .sum() + params.spanSize > spanCount

            if (isFinallyInNextRow) {
                rowBreakIndex = spanIndex
            }

            // Until a row break is known, only record it; the item itself is not treated as in the next row
            false
        }
    }

    private fun applyOffsets(
        outRect: Rect,
        offset: Float,
        spacing: Int,
        hasLeft: Boolean,
        hasRight: Boolean,
        inNextRow: Boolean
    ) {
        when {
            hasLeft && hasRight -> {
                outRect.left = (offset / 2).toInt()
                outRect.right = outRect.left
            }
            !hasLeft && !hasRight -> {
                outRect.left = edgeSpacing
                outRect.right = edgeSpacing
            }
            hasLeft -> {
                outRect.left = (offset - edgeSpacing).toInt()
                outRect.right = edgeSpacing
            }
            hasRight -> {
                outRect.left = edgeSpacing
                outRect.right = (offset - edgeSpacing).toInt()
            }
        }

        // Only top spacing is set and bottom is always 0, so a row's gap comes from the row below
        // it.
        outRect.top = if (inNextRow) 0 else spacing
        outRect.bottom = 0
    }

    private fun computeOffset(spanCount: Int, spacing: Int): Float {
        return (spanCount - 1f) / spanCount * spacing + 2f * edgeSpacing / spanCount
    }
}
