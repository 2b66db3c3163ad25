/*
 * Shows each single print of the editor's zoom mode as a row with a snapshot, a size field, a
 * quantity picker and a delete button, and lets rows be reordered by dragging. submitPages wraps
 * the pages in PositionedEntry values and hands them to the list, binding fills each
 * PageViewHolder, and row actions go back through OnPageActionListener with the row's adapter
 * position. Drags run through the ItemTouchHelper, which calls this adapter back as
 * ReorderListener: onItemMoved shifts entries while the drag runs, and onItemDropped reports the
 * finished move. The helper is attached in onAttachedToRecyclerView, so drags work only after the
 * adapter is set on a RecyclerView.
 */
package com.galtedor.ui.screens.home.editor.singleprint.allsheetszoom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.ui.model.product.SinglePreviewItem
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.home.drag.ReorderItemTouchCallback
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.PositionedEntry
import com.galtedor.ui.widget.QuantityPickerView
import com.galtedor.ui.widget.product.ProductPropertyFieldView
import com.galtedor.ui.widget.product.ProductSnapshotView
import java.util.Collections

class EditorAllSheetsZoomModeSinglePrintFragmentAdapter :
    ClickableListAdapter<PositionedEntry<SinglePreviewItem>, EditorAllSheetsZoomModeSinglePrintFragmentAdapter.PageViewHolder>(
        SinglePrintDiffCallback()
    ),
    ReorderItemTouchCallback.ReorderListener {

    /**
     * Passed to each holder in bind and fired when a snapshot is tapped; while it is null,
     * snapshot taps do nothing.
     */
    private var pageClickListener: AdapterView.OnItemClickListener? = null

    /**
     * Receives delete, size, quantity and reorder events; holders read this field at click time,
     * so replacing it takes effect without a rebind.
     */
    var listener: OnPageActionListener? = null
    /**
     * Long-press dragging is off in the callback, so a drag begins only when onDragStarted is
     * called for a holder.
     */
    private val itemTouchHelper = ItemTouchHelper(
        ReorderItemTouchCallback(
            listener = this,
            isLongPressEnabled = false,
            dragPolicy = null,
            longPressDragEnabled = false,
        )
    )

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    /**
     * Runs for each step of a drag: it swaps the two entries in currentList in place and notifies
     * a move so the row animates without a rebind, and returning true accepts the step.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(currentList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Passes the drag's positions to the listener once the drag ends, not at each step.
     */
    override fun onItemDropped(fromPosition: Int, toPosition: Int) {
        listener?.onPagesReordered(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = getItem(position)
        holder.bind(model, pageClickListener, listener)
    }

    /**
     * A non-empty payload, such as the one from SinglePrintDiffCallback.getChangePayload, rebinds
     * the row directly and skips the superclass bind; an empty list goes to the superclass path.
     */
    override fun onBindViewHolder(holder: PageViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val model = getItem(position)
            holder.bind(model, pageClickListener, listener)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.single_print_zoom_list_item, parent, false)
        return PageViewHolder(view)
    }

    fun setOnItemClickListener(itemClickListener: AdapterView.OnItemClickListener?) {
        this.pageClickListener = itemClickListener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Dragging needs the RecyclerView, so the helper is attached here rather than at
        // construction.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    fun submitPages(pages: List<SinglePreviewItem>, animate: Boolean) {
        // Deletion is allowed only while more than one page remains: with one page every delete
        // button is gone, and with three pages all three rows show it.
        val canDeleteSinglePrint = pages.size > 1

        val list = pages.mapIndexed {
                // Each entry also keeps its index in pages, so the first page gets 0.
                index, pageItem -> PositionedEntry(pageItem, canDeleteSinglePrint, index)
        }

        // With animate set and an existing list, the entries are replaced in place and the whole
        // list is redrawn without a diff, and the cast needs currentItems to be a mutable list;
        // otherwise submitList diffs the new list through SinglePrintDiffCallback.
        if (animate && currentItems != null) {
            (currentItems as MutableList<PositionedEntry<SinglePreviewItem>>).replaceAllElements(list)
            notifyDataSetChanged()
        } else {
            submitList(list)
        }
    }


    inner class PageViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val snapshotView: ProductSnapshotView = rootView.findViewById(R.id.page_img)
        private val propertyFieldView: ProductPropertyFieldView = rootView.findViewById(R.id.sizeSelectorView)
        private val quantityPicker: QuantityPickerView = rootView.findViewById(R.id.quantityPickerView)
        private val deleteButton: ImageButton = rootView.findViewById(R.id.deleteBtn)

        private var itemClickListener: AdapterView.OnItemClickListener? = null
        private var listener: OnPageActionListener? = null

        init {
            // Page actions go to the adapter's current listener.
            deleteButton.setOnClickListener {
                // absoluteAdapterPosition is read at click time, so it reflects drags made since
                // the last bind.
                this@EditorAllSheetsZoomModeSinglePrintFragmentAdapter.listener?.onDeleteClicked(absoluteAdapterPosition)
            }
            propertyFieldView.setOnClickListener {
                this@EditorAllSheetsZoomModeSinglePrintFragmentAdapter.listener?.onSizeClicked(absoluteAdapterPosition)
            }
            quantityPicker.callback = (object : QuantityPickerView.QuantityChangeListener {
                override fun onQuantityChanged(quantity: Int) {
                    this@EditorAllSheetsZoomModeSinglePrintFragmentAdapter.listener
                        ?.onQuantityPicked(quantity, absoluteAdapterPosition)
                }
            })
            // Snapshot taps use the listener stored by bind and pass a null parent and id 0 to fit
            // the AdapterView callback.
            snapshotView.setOnClickListener {
                itemClickListener?.onItemClick(null, it, absoluteAdapterPosition, 0)
            }
        }

        fun bind(
            pageItem: PositionedEntry<SinglePreviewItem>,
            itemClickListener: AdapterView.OnItemClickListener?,
            listener: OnPageActionListener?
        ) {
            val value = pageItem.value
            snapshotView.setItem(pageItem.value)
            quantityPicker.quantity = value.quantity
            propertyFieldView.value = value.sizeInfo.name
            // Follows the flag set in submitPages; GONE also takes the button out of the layout,
            // not only out of sight.
            deleteButton.visibility = when (pageItem.canDeleteItem) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            this.itemClickListener = itemClickListener
            this.listener = listener
        }
    }

    /**
     * Positions come from absoluteAdapterPosition and can be RecyclerView.NO_POSITION once the row
     * is no longer in the adapter.
     */
    interface OnPageActionListener {
        fun onDeleteClicked(position: Int)
        fun onQuantityPicked(quantity: Int, position: Int)
        fun onPagesReordered(fromPosition: Int, toPosition: Int)
        fun onSizeClicked(position: Int)
    }
}
