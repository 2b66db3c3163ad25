/*
 * Shows single-print preview items as sections, one section per distinct print size. setItems
 * clears the old sections, groups the items by their sizeInfo, adds one SinglePrintSection per
 * group and then redraws the whole list. Each section builds its own header and item view holders
 * through its getHeaderViewHolder and getItemViewHolder overrides, and binds them from its own
 * item list. The header shows the size name and the summed quantity. Each row shows a snapshot
 * with a counter, and a tap on the snapshot passes that row's item to itemClickListener.
 */
package com.galtedor.ui.screens.home.review.singleprint

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.ui.model.product.SinglePreviewItem
import com.galtedor.ui.screens.base.resources
import com.galtedor.ui.utils.findView
import com.galtedor.ui.utils.recyclerview.sectioned.BaseSectionedRecyclerViewAdapter
import com.galtedor.ui.widget.product.ProductSnapshotView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * Sectioned adapter for single print products, grouped by print size
 */
class SinglePrintReviewFragmentRecyclerViewAdapter : BaseSectionedRecyclerViewAdapter<SinglePreviewItem>() {

    /**
     * The click lambda reads this field when the tap happens, not when the row is bound, so a
     * listener set after binding still reaches rows already on screen; while it is null, taps do
     * nothing.
     */
    var itemClickListener: Function1<SinglePreviewItem, Unit>? = null

    /**
     * A null list leaves the adapter with no sections. groupBy keeps keys in first-appearance
     * order and compares sizeInfo by equality, so sizes A, B, A give section A with two items,
     * then section B with one.
     */
    fun setItems(items: List<SinglePreviewItem>?) {
        this.removeAllSections()
        if (items != null) {
            val groupedItems = items.groupBy { it.sizeInfo }
            val sections: MutableList<SinglePrintSection> = ArrayList(groupedItems.size)
            for ((key, value) in groupedItems) {
                sections.add(SinglePrintSection(key, value))
            }
            for (myModel in sections) {
                this.addSection(myModel)
            }
        }
        // Sections are replaced wholesale, so no finer change notification applies; this also runs
        // for null, so a cleared list is redrawn.
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val nameView: TextView = rootView.findView(R.id.name)
        private val quantityView: TextView = rootView.findView(R.id.quantity)

        fun bind(singlePrintSizeInfo: SinglePrintSizeInfo, totalQuantity: Int) {
            nameView.text = singlePrintSizeInfo.name

            // The "%s" pattern passes its single argument through unchanged, so the text is " - "
            // followed by the plural string chosen for totalQuantity, with totalQuantity also
            // given as its format argument.
            quantityView.text = java.lang.String.format(
                "%s",
                " - " + resources.getQuantityString(
                    R.plurals.count_prints,
                    totalQuantity,
                    totalQuantity.toString()
                )
            )
        }
    }

    /**
     * sizeInfo is kept only for the header; the items go to BaseSection, whose items list is what
     * the bind methods below read.
     */
    private inner class SinglePrintSection(private val sizeInfo: SinglePrintSizeInfo, items: List<SinglePreviewItem>) : BaseSection(
        null, items, SectionParameters.builder()
            .headerResourceId(R.layout.item_single_print_order_section_header)
            .itemResourceId(R.layout.item_single_print_product_preview)
            .build()
    ) {

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
            // This sums quantities rather than counting rows: two items with quantities 2 and 3
            // give a header total of 5.
            val totalQuantity = items.sumOf { it.quantity }
            // The cast holds because getHeaderViewHolder in this section builds every header holder as
            // HeaderViewHolder.
            val headerViewHolder = holder as HeaderViewHolder
            headerViewHolder.bind(sizeInfo, totalQuantity)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // position is relative to this section's own items, not to the adapter, so it indexes
            // items directly.
            val item = items[position]
            // The cast holds because getItemViewHolder in this section creates every item holder
            // as SinglePrintItemViewHolder.
            val viewHolder = holder as SinglePrintItemViewHolder
            viewHolder.bind(item)
        }

        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return SinglePrintItemViewHolder(view)
        }
    }

    private inner class SinglePrintItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val snapshotView: ProductSnapshotView = rootView.findView(R.id.snapshot_view)

        fun bind(item: SinglePreviewItem) {
            val quantity = item.quantity
            // The counter badge shows only for quantities of 2 or more; a quantity of 1 hides it,
            // but the value is still set.
            snapshotView.counterVisible = quantity > 1
            snapshotView.counter = quantity
            snapshotView.setItem(item)

            // The listener is replaced on every bind, so a recycled view reports the item it
            // currently shows, not an earlier one.
            snapshotView.setOnClickListener {
                itemClickListener?.invoke(item)
            }
        }
    }
}
