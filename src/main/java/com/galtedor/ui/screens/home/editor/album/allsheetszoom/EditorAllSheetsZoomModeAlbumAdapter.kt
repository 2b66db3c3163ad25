/*
 * Shows album spreads as a reorderable RecyclerView list, wrapping each PagePreviewItem in a
 * PositionedEntry that carries its index and a canDeleteItem flag. submitPages and
 * updateSpreadLayout rebuild those entries, deriving the flag from a midpoint threshold that
 * depends on the column count. During a drag, rows are swapped and renumbered locally at once, and
 * only the drop is reported to PageActionListener. Rows whose change is position-only get
 * POSITION_CHANGE_PAYLOAD and refresh their label and insert button without reloading the image.
 * submitPages must run before any full bind, since binding requires coverInfo.
 */
package com.galtedor.ui.screens.home.editor.album.allsheetszoom

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.galtedor.App
import com.galtedor.R
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.Side.LEFT
import com.galtedor.domain.model.product.Side.RIGHT
import com.galtedor.ui.model.product.PagePreviewItem
import com.galtedor.ui.productthumbnail.loadProductPages
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.getColor
import com.galtedor.ui.screens.base.getString
import com.galtedor.ui.screens.home.drag.ReorderItemTouchCallback
import com.galtedor.ui.screens.home.drag.ReorderItemTouchCallback.DragPolicy
import com.galtedor.ui.screens.home.drag.ReorderItemTouchCallback.ReorderListener
import com.galtedor.ui.screens.home.drag.ReorderableViewHolder
import com.galtedor.ui.utils.findView
import com.galtedor.ui.widget.proportional.ProportionalImageView
import com.xmartlabs.swissknife.core.extensions.invisible
import com.xmartlabs.swissknife.core.extensions.visible
import java.util.Collections

class EditorAllSheetsZoomModeAlbumAdapter(
    private val listener: PageClickListener,
    private val actionListener: PageActionListener?,
) : ClickableListAdapter<PositionedEntry<PagePreviewItem>, ViewHolder>(PagePreviewDiffCallback()),
    ReorderListener {
    /**
     * Set by submitPages. Both full-bind paths require it non-null, so binding before the first
     * submitPages call throws.
     */
    private var coverInfo: CoverInfo? = null
    /**
     * Set by updateSpreadLayout and read by isBeyondMidpoint. It stays 0 until the first layout
     * update.
     */
    private var columnCount = 0
    /**
     * Only compared in updateSpreadLayout to detect that the grid changed.
     */
    private var rowCount = 0

    /**
     * Long-press dragging follows App.instance.isTablet, and DefaultReorderRule keeps row 0 from
     * being dragged.
     */
    private val itemTouchHelper = ItemTouchHelper(
        ReorderItemTouchCallback(
            listener = this,
            isLongPressEnabled = App.instance.isTablet,
            dragPolicy = DefaultReorderRule()
        )
    )

    /**
     * Maps entries back to bare items. Every use in this class reads only its size.
     */
    private val currentPreviewItems: List<PagePreviewItem>
        get() = currentList.map { it.value }

    /**
     * Uses integer division. With 4 columns the threshold is 4 / 2 + 1 = 3, so 4 passes and 3 does
     * not; with columnCount still 0, any value above 1 passes.
     */
    private fun isBeyondMidpoint(index: Int): Boolean = index > columnCount / 2 + 1

    // ===== ReorderListener ========================================
    override fun onDragStarted(viewHolder: ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onItemMoved(from: Int, to: Int): Boolean {
        // Swaps the pair in a copy, then renumbers every entry so each PositionedEntry.position
        // matches its new index.
        val updated = currentList.toMutableList().apply { Collections.swap(this, from, to) }
        // The cast throws if no list has been submitted yet.
        (currentItems as MutableList<PositionedEntry<PagePreviewItem>>).replaceAllElements(updated.mapIndexed { index, entry -> entry.copy(position = index) })
        // Only the move is animated here; the listener hears about it once, on drop.
        notifyItemMoved(from, to)
        return true
    }

    override fun onItemDropped(from: Int, to: Int) {
        // Reports the final from and to of a drag. With no actionListener the drop goes
        // unreported.
        actionListener?.onPageMoved(from, to)
    }

    // ===== Interface ==============================================
    interface PageClickListener {
        fun onPageClick(parent: AdapterView<*>?, view: View, position: Int, id: Long, side: Side)
    }

    interface PageActionListener {
        fun onAddPage(position: Int)

        fun onRemovePage(position: Int)

        fun onPageMoved(from: Int, to: Int)
    }

    // ===== Logic ==================================================
    override fun getItemViewType(position: Int): Int =
        getItem(position).value.viewType

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Ties the drag helper to whichever RecyclerView this adapter is attached to.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        // Non-empty payloads on a PageViewHolder take a partial or explicit path; everything else
        // falls back to the full bind through the superclass.
        if (holder is PageViewHolder && payloads.isNotEmpty()) {
            // Only a payload list of exactly one POSITION_CHANGE_PAYLOAD refreshes just the label
            // and insert button. Merged or other payloads rebind the whole row below.
            if (payloads == listOf(POSITION_CHANGE_PAYLOAD)) {
                holder.updateInsertButton(position)
            } else {
                val item = getItem(position)
                // Throws if submitPages has not yet set coverInfo.
                holder.bind(position, item.value, item.canDeleteItem, listener, actionListener, coverInfo!!)
            }
        } else
            super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (viewType) {
            // Both known view types share one layout, and any other viewType throws.
            TYPE_FRONT, TYPE_BACK ->
                PageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_editor_edit_album_all_sheets_zoom_page, parent, false)
                )
            else -> throw IllegalStateException("viewType: $viewType is unknown")
        }

    fun submitPages(coverInfo: CoverInfo?, pages: List<PagePreviewItem>) {
        this.coverInfo = coverInfo
        // Computed from the incoming list size rather than the current one. For example, 5 pages
        // with 4 columns pass the threshold of 3, so rows 1 to 4 get canDeleteItem true and row 0
        // never does.
        val allowDelete = isBeyondMidpoint(pages.size)
        val withPosition = pages.mapIndexed { index, item ->
            PositionedEntry(
                value = item,
                canDeleteItem = index > 0 && allowDelete,
                position = index
            )
        }
        submitList(withPosition)
    }

    fun updateSpreadLayout(columns: Int, rows: Int) {
        // A new columnCount can move the midpoint threshold, so every entry's flag is recomputed.
        // An unchanged grid skips all of this.
        if (rowCount != rows || columnCount != columns) {
            rowCount = rows
            columnCount = columns

            val allowDelete = isBeyondMidpoint(currentPreviewItems.size)
            // Is null before any list has been submitted, and that null is passed on to
            // submitList.
            val updatedList = currentItems?.mapIndexed { index, item ->
                item.copy(
                    canDeleteItem = allowDelete && index > 0
                )
            }

            submitList(updatedList)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The superclass runs first, then the row is bound. Any holder other than PageViewHolder
        // throws.
        super.onBindViewHolder(holder, position)

        when (holder) {
            is PageViewHolder -> {
                val item = getItem(position)
                // requireNotNull throws IllegalArgumentException when submitPages has not set
                // coverInfo.
                holder.bind(position, item.value, item.canDeleteItem, listener, actionListener, requireNotNull(coverInfo))
            }
            else -> throw IllegalStateException("Wrong holder")
        }
    }

    // ===== ViewHolders ============================================
    @SuppressLint("ClickableViewAccessibility")
    inner class PageViewHolder(
        rootView: View
    ) : ViewHolder(rootView), View.OnClickListener, ReorderableViewHolder {
        /**
         * Which half of the preview was last pressed. It starts as LEFT, is set on each
         * ACTION_DOWN, and is sent with the next preview click.
         */
        private var side: Side
        private val previewImage: ProportionalImageView = rootView.findView(R.id.previewImage) as ProportionalImageView
        private val pageLabel: TextView = rootView.findView(R.id.pageLabel) as TextView
        private val removeButton: View = rootView.findView(R.id.deleteButton)
        private val insertButton: View = rootView.findView(R.id.insertButton)
        private val dragHandle: View = rootView.findView(R.id.dragHandle)

        private var pageListener: PageClickListener? = null
        private var pageActionListener: PageActionListener? = null

        init {
            side = LEFT

            previewImage.setOnTouchListener(
                View.OnTouchListener { v: View, event: MotionEvent ->
                    val action = event.actionMasked
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Compares against half the measured width using integer division. On
                            // a 400-pixel-wide preview, a touch at x 150 is below 200 and gives
                            // LEFT.
                            side = if (event.x < v.measuredWidth / 2) LEFT else RIGHT
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener on the
                    // same view still fires.
                    false
                }
            )
            // A press on the handle starts a drag at once. Returning true consumes the touch so
            // the handle keeps receiving the gesture.
            dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(this)
                }
                true
            }
        }

        private fun bindPreviewImage(item: PagePreviewItem, coverInfo: CoverInfo) {
            previewImage.loadProductPages(item, coverInfo, builder = {
                placeholder(ColorDrawable(this@PageViewHolder.getColor(R.color.app_gray)))
            })

            updateProportion(item)
        }

        private fun updateProportion(item: PagePreviewItem) {
            val width = item.sizeInfo?.width
            val height = item.sizeInfo?.height
            if (width != null && height != null) {
                // A spread shows two pages side by side, so height is divided by twice the page
                // width; a 200 by 300 page gives 300 / 400 = 0.75. When either dimension is
                // missing, the recycled view keeps its previous proportion.
                val proportion = height.toFloat() / (width * 2)
                previewImage.heightProportion = proportion
            }
        }

        /**
         * Index 0 uses the back string and 1 the front string. Any later index n shows n - 1, so
         * indices 2 and 3 read 1 and 2.
         */
        private fun getPageLabel(position: Int): String {
            return when (position) {
                0 -> getString(R.string.back)
                1 -> getString(R.string.front)
                else -> (position - 1).toString()
            }
        }

        private fun bindPageLabel(position: Int) {
            // Row p holds page indices 2p and 2p + 1. Row 0 reads as back-front, row 1 as 1-2, and
            // row 2 as 3-4.
            val leftPosition = position * 2
            val leftPageLabel = getPageLabel(leftPosition)
            val rightPageLabel = getPageLabel(leftPosition + 1)

            pageLabel.text = "$leftPageLabel-$rightPageLabel"
            pageLabel.visible()
        }

        override fun onDragStart() {
            // All overlay controls hide while dragging, and onDragEnd brings them back.
            pageLabel.invisible()
            removeButton.invisible()
            insertButton.invisible()
        }

        override fun onDragEnd() {
            pageLabel.visible()
            removeButton.visible()
            // Visibility here comes from the current list size alone, whereas bind uses the
            // entry's canDeleteItem and row type.
            insertButton.visibility = if (isBeyondMidpoint(currentPreviewItems.size)) VISIBLE else GONE
        }

        fun bind(
            position: Int,
            item: PagePreviewItem,
            canDeleteItem: Boolean,
            listener: PageClickListener,
            actionListener: PageActionListener?,
            coverInfo: CoverInfo
        ) {
            bindPreviewImage(item, coverInfo)

            bindPageLabel(position)

            // Listeners are stored on every bind, so a recycled holder reports to the listeners
            // passed in most recently.
            previewImage.setOnClickListener(this)
            pageListener = listener
            pageActionListener = actionListener

            // Front-typed rows get neither an insert button nor a drag handle. Other rows show the
            // handle and let canDeleteItem decide the insert button.
            if (item.viewType == TYPE_FRONT) {
                insertButton.invisible()
                dragHandle.invisible()
            } else {
                dragHandle.visible()

                insertButton.visibility = if (canDeleteItem) VISIBLE else GONE
                insertButton.setOnClickListener(this)
            }

            // The remove button shows on every row type.
            removeButton.visibility = VISIBLE
            removeButton.setOnClickListener(this)
        }

        fun updateInsertButton(position: Int) {
            bindPageLabel(position)
            // The payload path skips bind, so the label and insert visibility are recomputed here.
            // The position > 0 check mirrors the index > 0 rule used when entries are built.
            insertButton.visibility = if (position > 0 && isBeyondMidpoint(currentPreviewItems.size)) VISIBLE else GONE
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.insertButton -> {
                    if (isBeyondMidpoint(currentPreviewItems.size)) {
                        pageActionListener?.onRemovePage(absoluteAdapterPosition)
                    }
                }
                R.id.deleteButton -> pageActionListener?.onAddPage(layoutPosition)
                R.id.previewImage ->
                    pageListener?.onPageClick(null, v, absoluteAdapterPosition, 0, side)
            }
        }
    }

    companion object {
        /**
         * PagePreviewDiffCallback returns this payload when size, cover and paper info are
         * unchanged, so only position-dependent parts rebind.
         */
        internal const val POSITION_CHANGE_PAYLOAD = "POSITION_CHANGE_PAYLOAD"
        /**
         * Compared against PagePreviewItem.viewType. Any value other than these two makes
         * onCreateViewHolder throw.
         */
        private const val TYPE_FRONT = 0
        private const val TYPE_BACK = 1

        private class DefaultReorderRule : DragPolicy {
            /**
             * Row 0 can never be dragged; every later row can.
             */
            override fun canDrag(position: Int): Boolean = position > 0
        }
    }
}
