/*
 * Sets item offsets in a StaggeredGridLayoutManager list, so columns get horizontal gaps and items
 * get vertical spacing above them. getItemOffsets picks a spacing from how many items fit in a
 * row. applyOffsets splits that spacing between the left and right sides by span position.
 * isInNextRow decides whether the top spacing applies. The row-break state lives as long as this
 * instance.
 */
package com.galtedor.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredSpacingDecoration(
    private val spanCount: Int,
    @Px private val spacingSingle: Int,
    @Px private val spacingDouble: Int = spacingSingle,
    @Px private val spacingTriple: Int = spacingSingle
) : RecyclerView.ItemDecoration() {

    /**
     * Kept across calls and never cleared in this class.
     */
    private var rowBreakIndex: Int? = null
    /**
     * Maps span index to span count; it is written only for items found to be in the next row.
     */
    private val spanCountByIndex = mutableMapOf<Int, Int>()

    private fun spacingForSpanCount(spanCount: Int): Int {
        return when (spanCount) {
            2 -> spacingDouble
            3 -> spacingTriple
            else -> spacingSingle
        }
    }

    /**
     * A full-span item covers all spanCount columns, so itemsPerRow becomes 1 and single spacing
     * is used.
     */
    private fun spanSizeOf(params: StaggeredGridLayoutManager.LayoutParams): Int {
        return when {
            params.isFullSpan -> spanCount
            else -> 1
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams

        // A view with no layout position (-1) gets zero offsets on every side.
        if (params.viewLayoutPosition == -1) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val spanIndex = params.spanIndex
        val itemsPerRow = spanCount / spanSizeOf(params)
        val spacing = spacingForSpanCount(itemsPerRow)
        // With 3 columns and 12px spacing, offset is 2/3 × 12 = 8. The edge columns take 8 on
        // their inner side and the middle column takes 4 on each side, so every gap is 12px. toInt
        // truncates.
        val offset = computeOffset(itemsPerRow, spacing)

        val hasLeft = spanIndex != 0
        val hasRight = spanIndex + spanSizeOf(params) < spanCount
        val inNextRow = isInNextRow(spanIndex, params, spanCount)
        if (inNextRow) {
            spanCountByIndex[spanIndex] = spanCount
        }

        applyOffsets(outRect, offset, spacing, hasLeft, hasRight, inNextRow)
    }

    private fun isInNextRow(spanIndex: Int, params: StaggeredGridLayoutManager.LayoutParams, spanCount: Int): Boolean {
        return rowBreakIndex?.let {
            spanIndex > it
        } ?: run {
            val isFinallyInNextRow = (0..spanIndex)
                .mapNotNull { spanCountByIndex[it] }
                .sum() + spanSizeOf(params) > spanCount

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
                outRect.left = 0
                outRect.right = 0
            }
            hasLeft -> {
                outRect.left = offset.toInt()
                outRect.right = 0
            }
            hasRight -> {
                outRect.left = 0
                outRect.right = offset.toInt()
            }
        }

        // Spacing goes above each item and never below, so it also appears above the first row.
        outRect.top = if (inNextRow) 0 else spacing
        outRect.bottom = 0
    }

    private fun computeOffset(spanCount: Int, spacing: Int): Float {
        return (spanCount - 1f) / spanCount * spacing
    }
}
