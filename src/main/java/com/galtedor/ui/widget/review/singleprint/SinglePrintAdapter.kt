/*
 * Shows a list of product pages, one ReviewSinglePrintItemView per row, and relays sticker and
 * text-sticker edits from each row to one Listener, keyed by page position. Page data arrives
 * through setPages and selection through selectedItem. Both lead to a full rebind, which
 * applyPendingUpdates holds back while the attached RecyclerView is computing layout and retries
 * once scrolling goes idle. A height change of the RecyclerView, or a call to setShadowEnabled,
 * sends a shadow-only payload so rows redraw their ShadowLayout without a rebind. Hit testing and
 * text-sticker collection walk the visible rows of a LinearLayoutManager.
 */
package com.galtedor.ui.widget.review.singleprint

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.render.RenderMode
import com.galtedor.ui.widget.review.SelectedItem
import com.gigamole.library.ShadowLayout
import kotlin.properties.Delegates

class SinglePrintAdapter(ctx: Context) : RecyclerView.Adapter<SinglePrintAdapter.PrintViewHolder>() {

    private val inflater = LayoutInflater.from(ctx)
    private val pages = mutableListOf<ProductPage>()

    /**
     * Bit set of REFRESH_FLAG_DATA and REFRESH_FLAG_ITEMS requests that applyPendingUpdates has
     * not yet turned into a notify call; requests made during layout pile up here.
     */
    private var pendingFlags: Int = 0
    /**
     * Positions bound since the last setPages; it is only cleared there, so a position stays in it
     * after its row is recycled.
     */
    private val boundPositions: MutableSet<Int> = mutableSetOf()

    /**
     * Each callback treats the tag as the page position and drops the event when the tag is not an
     * Int; onItemClick uses the tag only as that gate and reports onSelectionCleared without the
     * position.
     */
    private val itemCallback = object : ReviewSinglePrintItemView.Callback {
        override fun onItemClick(tag: Any?) {
            (tag as? Int)?.takeIf { listener != null }?.also {
                listener?.onSelectionCleared()
            }
        }

        // A null text-sticker state is sent on as an empty list, while onStickersChanged below
        // drops a null state entirely.
        override fun onTextStickersChanged(state: List<TextStickerMetadata>?, tag: Any?) {
            (tag as? Int)?.also { position -> notifyTextStickersChanged(position, state ?: emptyList()) }
        }

        override fun onTextStickerSelected(stickerId: Int?, tag: Any?) {
            (tag as? Int)?.also { position -> notifyTextStickerSelected(position, stickerId) }
        }

        override fun onStickersChanged(state: List<StickerMetadata>?, tag: Any?) {
            (tag as? Int)?.also { position ->
                state?.also { notifyStickersChanged(position, it) }
            }
        }

        override fun onStickerSelected(stickerId: Int?, tag: Any?) {
            (tag as? Int)?.also { position -> notifyStickerSelected(position, stickerId) }
        }
    }
    private var recyclerView: RecyclerView? = null

    private var listener: Listener? = null
    /**
     * Assigning an equal value does nothing; any real change asks for an item refresh, which
     * rebinds every row so that only the row whose position matches the new pageIndex shows it.
     */
    var selectedItem: SelectedItem? by Delegates.observable(null) { prop, old, new ->
        if (old != new) {
            requestItemRefresh()
        }
    }
    private var shadowEnabled: Boolean = true

    override fun getItemCount(): Int = pages.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        this.recyclerView?.addOnScrollListener(scrollListener)
    }

    /**
     * The check that oldHeight is not 0 skips the first layout. For example, 0 to 800 does
     * nothing, but 800 to 600 resets shadows on all rows. The notify call is posted because the
     * adapter must not be notified from inside a layout pass.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, l: Int, t: Int, r: Int, b: Int,
                                    oL: Int, oT: Int, oR: Int, oB: Int) {
            val newHeight = b - t
            val oldHeight = oB - oT
            if (newHeight - oldHeight != 0 && oldHeight != 0) {
                view.post {
                    notifyItemRangeChanged(0, itemCount, RESET_SHADOW_CHANGE_PAYLOAD)
                }
            }
        }
    }

    /**
     * Gives deferred refresh flags a second chance once scrolling stops, since applyPendingUpdates
     * returns early while layout is being computed.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                applyPendingUpdates()
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Listeners are removed from the stored reference, which onAttachedToRecyclerView set, so
        // they come off the same RecyclerView they were added to.
        this.recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: PrintViewHolder, position: Int) {
        val page = pages[position]
        // Remember bound positions for getVisibleTextStickers
        boundPositions.add(position)
        holder.bind(position, page, selectedItem)
    }

    /**
     * When the shadow payload is in the list, only the shadow is updated, even if other payloads
     * come with it. Any other payload falls through to super, which calls the full bind above.
     */
    override fun onBindViewHolder(holder: PrintViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.contains(RESET_SHADOW_CHANGE_PAYLOAD)) {
            holder.updateShadow(shadowEnabled)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintViewHolder =
            PrintViewHolder(inflater.inflate(R.layout.item_single_print, parent, false), itemCallback)

    /**
     * The list is copied into the adapter's own list, and null counts as empty. A size change,
     * such as 3 to 5 pages, requests a data refresh; the same size requests an item refresh. Both
     * lead to notifyDataSetChanged.
     */
    fun setPages(pages: List<ProductPage>?) {
        val currentSize = this.pages.size
        val finalSize = pages?.size ?: 0
        this.pages.clear()
        if (pages != null) {
            this.pages.addAll(pages)
        }
        boundPositions.clear()
        if (currentSize != finalSize) {
            requestDataRefresh()
        } else {
            requestItemRefresh()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Calls with the current value are ignored. Otherwise every row gets the shadow payload, and
     * each holder's updateShadow decides what to redraw.
     */
    fun setShadowEnabled(enabled: Boolean) {
        if (this.shadowEnabled != enabled) {
            this.shadowEnabled = enabled
            notifyItemRangeChanged(0, itemCount, RESET_SHADOW_CHANGE_PAYLOAD)
        }
    }

    fun getListener(): Listener? = listener

    /**
     * Returns null when the adapter is not attached, the layout manager is not a
     * LinearLayoutManager, no row is visible, or no visible row resolves the point.
     */
    fun findStickerAt(x: Int, y: Int): Triple<Float, Float, Int>? {
        recyclerView?.also { rw ->
            val lm = rw.layoutManager
            when (lm) {
                is LinearLayoutManager -> with(lm) {
                    val firstPosition = findFirstVisibleItemPosition()
                    val lastPosition = findLastVisibleItemPosition()
                    if (firstPosition != RecyclerView.NO_POSITION && lastPosition != RecyclerView.NO_POSITION) {
                        for (position in firstPosition..lastPosition) {
                            findViewByPosition(position)?.also { v ->
                                val holder = rw.getChildViewHolder(v)
                                if (holder is PrintViewHolder)
                                    // The first visible print holder with a non-null result is
                                    // returned; otherwise the next one is queried.
                                    holder.findStickerPosition(position, x, y)?.also { return it }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * The map is keyed by adapter position and holds only visible rows that are also in
     * boundPositions; it is empty under the same conditions that make findStickerAt return null.
     */
    fun getVisibleTextStickers(): Map<Int, List<TextStickerMetadata>> {
        val result = mutableMapOf<Int, List<TextStickerMetadata>>()
        recyclerView?.also { rw ->
            val lm = rw.layoutManager
            when (lm) {
                is LinearLayoutManager -> with(lm) {
                    val firstPosition = findFirstVisibleItemPosition()
                    val lastPosition = findLastVisibleItemPosition()
                    if (firstPosition != RecyclerView.NO_POSITION && lastPosition != RecyclerView.NO_POSITION) {
                        for (position in firstPosition..lastPosition) {
                            findViewByPosition(position)?.also { v ->
                                if (boundPositions.contains(position)) {
                                    val holder = rw.getChildViewHolder(v)
                                    if (holder is PrintViewHolder)
                                        result[position] = holder.getTextStickers()
                                }
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    private fun requestDataRefresh() {
        pendingFlags = pendingFlags or REFRESH_FLAG_DATA
        applyPendingUpdates()
    }

    private fun requestItemRefresh() {
        pendingFlags = pendingFlags or REFRESH_FLAG_ITEMS
        applyPendingUpdates()
    }

    /**
     * A data request wins over an item request and clears both bits. For example, flags 0x03
     * become 0 after one notifyDataSetChanged. An item-only request clears just its own bit. When
     * the adapter is detached or layout is running, the flags stay set for a later call.
     */
    private fun applyPendingUpdates() {
        val rw = recyclerView
        val finalFlag = pendingFlags
        if (rw != null && finalFlag != 0 && !rw.isComputingLayout()) {
            when {
                finalFlag and REFRESH_FLAG_DATA != 0 -> {
                    pendingFlags = pendingFlags and (REFRESH_FLAG_DATA or REFRESH_FLAG_ITEMS).inv()
                    notifyDataSetChanged()
                }
                finalFlag and REFRESH_FLAG_ITEMS != 0 -> {
                    pendingFlags = pendingFlags and REFRESH_FLAG_ITEMS.inv()
                    notifyDataSetChanged()
                }
                else -> {
                    pendingFlags = 0
                }
            }
        }
    }

    /**
     * Notifies about selected {@code sticker} in the {@code page}
     */
    private fun notifyStickerSelected(position: Int, stickerId: Int?) {
        // Plain sticker selection reaches the listener as onValueChanged, and text-sticker
        // selection as onTextValueChanged.
        listener?.onValueChanged(position, stickerId)
    }

    /**
     * Notifies about updated state for {@code stickers} in the {@code page}
     */
    private fun notifyStickersChanged(position: Int, state: List<StickerMetadata>) {
        listener?.onStickersChanged(position, state)
    }

    /**
     * Notifies about selected {@code sticker} in the {@code page}
     */
    private fun notifyTextStickerSelected(position: Int, stickerId: Int?) {
        listener?.onTextValueChanged(position, stickerId)
    }

    /**
     * Notifies about updated state for {@code textStickers} in the {@code page}
     */
    private fun notifyTextStickersChanged(position: Int, state: List<TextStickerMetadata>) {
        listener?.onTextStickersChanged(position, state)
    }

    /**
     * Each position is the adapter position of the page the event came from.
     */
    interface Listener {
        fun onValueChanged(position: Int, stickerId: Int?)

        fun onTextValueChanged(position: Int, stickerId: Int?)
        fun onTextStickersChanged(position: Int, metadata: List<TextStickerMetadata>)
        fun onStickersChanged(position: Int, metadata: List<StickerMetadata>)
        fun onSelectionCleared()
    }

    /**
     * Inner so that it belongs to one adapter instance. The render mode and the shared
     * itemCallback are set once per holder in init, not on every bind.
     */
    inner class PrintViewHolder(itemView: View,
                                callback: ReviewSinglePrintItemView.Callback?) : RecyclerView.ViewHolder(itemView) {
        private val shadowLayout: ShadowLayout? = itemView.findViewById(R.id.print_item_shadow_layout)
        private val printView: ReviewSinglePrintItemView =
                itemView.findViewById(R.id.single_print_preview_item_view)

        private var lastVisibleRect: Rect? = null

        init {
            printView.renderMode = RenderMode.default
            printView.callback = callback
        }

        /**
         * The selection is handed to the row only when its pageIndex equals this position. For
         * example, pageIndex 2 reaches the row at position 2, and every other row gets null.
         */
        fun bind(position: Int, page: ProductPage?, selectedItem: SelectedItem?) {
            // Update selected item
            val actualSelectedItem =
                    if (selectedItem != null && (position == selectedItem.pageIndex)) selectedItem
                    else null
            printView.setPage(page, ReviewSinglePrintItemView.SelectedItem.fromReviewItem(actualSelectedItem), position)
        }

        /**
         * Pairs the two values from toPercentPosition with the row position; a null from
         * toPercentPosition gives null, so findStickerAt moves on to the next row.
         */
        fun findStickerPosition(position: Int, x: Int, y: Int): Triple<Float, Float, Int>? =
                printView.toPercentPosition(x, y)?.let {
                    Triple(it.first, it.second, position)
                }

        fun getTextStickers(): List<TextStickerMetadata> = printView.getTextStickers()

        /**
         * The first call only records the global visible rect. Later calls act only when the rect
         * has changed: the shadow is turned off, and turned back on in a posted runnable when
         * shadows are enabled.
         */
        fun updateShadow(shadowEnabled: Boolean) {
            shadowLayout
                    ?.also {
                        val visibleRect = Rect().apply {
                            it.getGlobalVisibleRect(this)
                        }
                        if (lastVisibleRect != null && visibleRect != lastVisibleRect) {
                            it.setIsShadowed(false)
                            if (shadowEnabled) {
                                it.post(ShadowRefreshRunnable(it))
                            }
                        }
                        lastVisibleRect = visibleRect
                    }
        }

        /**
         * Runs after the current message, so the shadow is turned back on and laid out again once
         * the moved rect has taken effect.
         */
        private inner class ShadowRefreshRunnable(private val shadowLayout: ShadowLayout) : Runnable {
            override fun run() {
                shadowLayout.setIsShadowed(true)
                shadowLayout.requestLayout()
            }
        }
    }

    /**
     * The refresh flags are distinct bits so that requests can be combined in pendingFlags. The
     * payload string is matched by equality through List.contains.
     */
    companion object {
        private const val REFRESH_FLAG_DATA = 0x01
        private const val REFRESH_FLAG_ITEMS = 0x02
        private const val RESET_SHADOW_CHANGE_PAYLOAD = "RESET_SHADOW_CHANGE_PAYLOAD"
    }
}
