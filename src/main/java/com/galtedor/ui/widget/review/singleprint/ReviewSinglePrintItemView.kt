/*
 * Shows one product print page scaled to the page's aspect ratio and centered in this view, with
 * photo slots under two overlay canvases, one for stickers and one for text stickers. setPage
 * stores the page and tag, then passes them to a private holder that inflates a fresh page layout,
 * fills the photo slots by index, loads both canvases and applies the selection. Canvas edits and
 * selection changes go from the holder's StickerActionListener to this view's listener, which adds
 * the view's tag and forwards them to the optional Callback. renderMode is kept by this view and
 * by the holder, and setting it here forwards it to the holder.
 */
package com.galtedor.ui.widget.review.singleprint

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.updatePageId
import com.galtedor.render.RenderMode
import com.galtedor.ui.utils.findChildView
import com.galtedor.ui.utils.getLocationRect
import com.galtedor.ui.widget.image.LayoutPhotoView
import com.galtedor.ui.widget.review.isSticker
import com.galtedor.ui.widget.review.isTextSticker as isTextStickerItem
import com.galtedor.ui.widget.sticker.StickerCanvasView
import com.galtedor.ui.widget.textsticker.TextStickerCanvasView
import kotlin.properties.Delegates

class ReviewSinglePrintItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Last page given to setPage, or null when the view is empty. It drives sizing in
     * getSinglePageSize, and stickerListener checks it before forwarding sticker events.
     */
    private var productPage: ProductPage? = null

    /**
     * Every method receives the view tag that setPage set, so a host sharing one callback across
     * items can tell them apart.
     */
    interface Callback {
        fun onItemClick(tag: Any?)
        fun onStickerSelected(index: Int?, tag: Any?)
        fun onStickersChanged(stickers: List<StickerMetadata>?, tag: Any?)
        fun onTextStickerSelected(index: Int?, tag: Any?)
        fun onTextStickersChanged(stickers: List<TextStickerMetadata>?, tag: Any?)
    }

    /**
     * Owns what goes into pageContent: the two canvases are added when the holder is built, with
     * the text sticker canvas above the sticker canvas, and each inflated page layout is inserted
     * beneath both.
     */
    private class ProductPageViewHolder(
        private val context: Context,
        private val pageContent: FrameLayout,
        val stickerActionListener: StickerActionListener
    ) {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Reused by getLocationRect on every getVisibleRect call instead of allocating a new array
         * each time.
         */
        private val visibleRectOffset = IntArray(2)

        private var pageLayout: View? = null
        /**
         * Keyed by position in photoSlotIds, the same key bind uses to read productPage.photo.
         * Slots missing from the layout leave gaps in the keys. Null while no page layout is
         * attached.
         */
        private var photoViews: Map<Int, LayoutPhotoView>? = null
        private val stickerCanvas = StickerCanvasView(context).apply {
            pageContent.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        private val textStickerCanvas = TextStickerCanvasView(context).apply {
            keyboardDelayInMillis = 100
            pageContent.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        /**
         * Each assignment immediately re-applies editability and placeholder visibility to both
         * canvases, and generated preview mode makes them read-only. Photo slot settings that
         * depend on the mode (low-resolution mark, synchronous loading) change only on the next
         * bind.
         */
        var renderMode: RenderMode by Delegates.observable(RenderMode.default) { _, _, newValue ->
            stickerCanvas.setEditable(!newValue.isGeneratedPreviewRenderMode)
            stickerCanvas.showPlaceholders = newValue.includePlaceholders

            textStickerCanvas.setEditable(!newValue.isGeneratedPreviewRenderMode)
            textStickerCanvas.showPlaceholders = newValue.includePlaceholders
        }

        /**
         * Walks photoSlotIds in order, so each key is the slot's list position. For example, a
         * layout holding only photoSlot1 and photoSlotL gives keys 0 and 9. Every slot found gets
         * the photo background, loses its foreground and becomes clickable.
         */
        private fun findPhotoViews(pageLayout: View): Map<Int, LayoutPhotoView> {
            val result = LinkedHashMap<Int, LayoutPhotoView>()

            for (index in photoSlotIds.indices) {
                val photoSlotId = photoSlotIds[index]
                pageLayout.findViewById<LayoutPhotoView?>(photoSlotId)?.let { photoView ->
                    photoView.setBackgroundColor(ContextCompat.getColor(pageLayout.context, R.color.photo_background))
                    photoView.foreground = null
                    photoView.isClickable = true
                    result[index] = photoView
                }
            }

            return result
        }

        /**
         * Does nothing when no layout is attached. Otherwise it detaches the layout and clears
         * photoMetadata on every slot before dropping the map, so stale photos are not kept on the
         * detached views.
         */
        private fun removePageLayout() {
            pageLayout?.let { layout ->
                pageContent.removeView(layout)
                pageLayout = null

                photoViews?.let { photoViews ->
                    for ((_, photoView) in photoViews) {
                        photoView.photoMetadata = null
                    }
                }

                photoViews = null
            }
        }

        /**
         * A null page detaches the layout and hides both canvases. photoViews is then null, so the
         * photo loop below is skipped. A non-null page inflates a brand new layout on every call,
         * even when it is the same page as before.
         */
        fun bind(productPage: ProductPage?, selectedItem: SelectedItem?, tag: Any?) {
            if (productPage == null) {
                removePageLayout()
                stickerCanvas.visibility = INVISIBLE
                textStickerCanvas.visibility = INVISIBLE
            } else {
                val pageLayout = layoutInflater.inflate(R.layout.review_single_print_page, pageContent, false)
                removePageLayout()
                this.pageLayout = pageLayout
                // Index 0 places the page under the canvases that were added at construction, so
                // stickers draw and take touches above the photos.
                pageContent.addView(pageLayout, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                photoViews = findPhotoViews(pageLayout)

                stickerCanvas.visibility = VISIBLE
                stickerCanvas.showPlaceholders = renderMode.includePlaceholders
                stickerCanvas.tag = tag
                // The listeners are replaced on every bind. The text sticker listener captures
                // this call's productPage, so page ids stay tied to the latest bound page.
                stickerCanvas.stickerUpdateListener = object : StickerCanvasView.StickerUpdateListener {
                    override fun onSelectionChanged(index: Int?) {
                        stickerActionListener.onStickerSelected(index)
                    }

                    override fun onStickersChanged(stickersMetadata: List<StickerMetadata>) {
                        stickerActionListener.onStickersChanged(stickersMetadata)
                    }
                }

                textStickerCanvas.visibility = VISIBLE
                textStickerCanvas.showPlaceholders = renderMode.includePlaceholders
                textStickerCanvas.tag = tag
                textStickerCanvas.textStickerUpdateListener = object : TextStickerCanvasView.TextStickerUpdateListener {
                    override fun onStickersChanged(textStickersMetadata: List<TextStickerMetadata>) {
                        // Stamps each changed text sticker with the bound page's id, or 0L when
                        // the page has no id.
                        stickerActionListener.onTextStickersChanged(textStickersMetadata.map { it.updatePageId(productPage.id ?: 0L) })
                    }

                    override fun onStickerSelected(index: Int?) {
                        stickerActionListener.onTextStickerSelected(index)
                    }

                    override fun onEditRequested() {

                    }
                }
            }

            // In generated preview mode each slot loads images synchronously and is attached via
            // attachToWindow. Otherwise loading is left asynchronous.
            photoViews?.let { photoViews ->
                for ((index, photoView) in photoViews) {
                    photoView.isLowResolutionMarkEnabled = renderMode.includeLowResolutionMark

                    if (renderMode.isGeneratedPreviewRenderMode) {
                        photoView.loadImagesSynchroniously = true
                        photoView.attachToWindow()
                    } else {
                        photoView.loadImagesSynchroniously = false
                    }

                    if (productPage != null) {
                        photoView.physicalSize = Size(productPage.width, productPage.height)
                        photoView.photoMetadata = productPage.photo[index]
                    } else {
                        photoView.physicalSize = null
                        photoView.photoMetadata = null
                    }
                }
            }

            if (productPage != null) {
                val size = Size(productPage.width, productPage.height)
                // Converts the constant into a percentage of page width and height. If it were 3
                // on a page 150 wide, the result would be 2 percent, giving a horizontal span of 2
                // to 98. A zero width or height makes the float division infinite.
                val edgePaddingPercentX = Config.DISPLAY_EDGE_PADDING_IN_MM * 100f / productPage.width
                val edgePaddingPercentY = Config.DISPLAY_EDGE_PADDING_IN_MM * 100f / productPage.height
                val modifyRectF = RectF(
                    edgePaddingPercentX, edgePaddingPercentY,
                    100f - edgePaddingPercentX,
                    100f - edgePaddingPercentY
                )
                // The canvas gets a fresh mutable list built from the map's values, not the map
                // itself.
                stickerCanvas.setStickers(productPage.sticker.values.toMutableList(), modifyRectF)

                // A selected index and editability reach the text canvas only when the selection
                // is a text sticker. Otherwise -1 and false are passed, the same values
                // setSelectedItem uses to clear a selection.
                if (selectedItem?.isTextSticker == true) {
                    textStickerCanvas.setTextStickers(
                        productPage.textSticker.values.toList(), size, modifyRectF,
                        selectedItem.index, selectedItem.isEditable
                    )
                } else {
                    textStickerCanvas.setTextStickers(
                        productPage.textSticker.values.toList(), size, modifyRectF, -1, false
                    )
                }
            }

            // Runs after the canvases have their stickers, so the index refers to the new list. It
            // also runs for a null page.
            setSelectedItem(selectedItem)
        }

        fun getVisibleRect(): Rect = pageContent.getLocationRect(visibleRectOffset)
        /**
         * Reads the canvas's current list, so it includes edits made since the last bind.
         */
        val textStickers: List<TextStickerMetadata>
            get() = textStickerCanvas.textStickers

        /**
         * Selecting one kind of sticker clears the other canvas by passing -1, so at most one
         * canvas shows a selection. A null selection clears both.
         */
        fun setSelectedItem(selectedItem: SelectedItem?) {
            if (selectedItem != null) {
                when (selectedItem.type) {
                    SelectedItem.ItemType.STICKER -> {
                        stickerCanvas.selectSticker(selectedItem.index)
                        textStickerCanvas.selectSticker(-1, false)
                    }
                    SelectedItem.ItemType.TEXT_STICKER -> {
                        textStickerCanvas.selectSticker(selectedItem.index, selectedItem.isEditable)
                        stickerCanvas.selectSticker(-1)
                    }
                }
            } else {
                stickerCanvas.selectSticker(-1)
                textStickerCanvas.selectSticker(-1, false)
            }
        }

        /**
         * Equality and hashCode use only the constructor arguments, not the bound page, layout or
         * selection.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProductPageViewHolder) return false

            if (context != other.context) return false
            if (pageContent != other.pageContent) return false
            if (stickerActionListener != other.stickerActionListener) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + pageContent.hashCode()
            result = 31 * result + stickerActionListener.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProductPageViewHolder(context=$context, pageContent=$pageContent, stickerActionListener=$stickerActionListener)"
        }
    }

    /**
     * Value-style selection: equality and hashCode use type, index and isEditable together.
     */
    class SelectedItem(val type: ItemType, val index: Int, val isEditable: Boolean) {
        enum class ItemType {
            STICKER, TEXT_STICKER
        }

        val isTextSticker: Boolean
            get() = ItemType.TEXT_STICKER == type

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectedItem) return false

            if (type != other.type) return false
            if (index != other.index) return false
            if (isEditable != other.isEditable) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + index
            result = 31 * result + if (isEditable) 1 else 0
            return result
        }

        override fun toString(): String {
            return "SelectedItem(type=$type, itemIndex=$index, isEditable=$isEditable)"
        }

        companion object {
            /**
             * Checks isSticker first, so an item matching both tests becomes STICKER. An item
             * matching neither, like a null item, becomes null.
             */
            fun fromReviewItem(item: com.galtedor.ui.widget.review.SelectedItem?): SelectedItem? {
                return if (item == null) {
                    null
                } else if (item.isSticker) {
                    SelectedItem(ItemType.STICKER, item.itemIndex, item.isEditable)
                } else if (item.isTextStickerItem) {
                    SelectedItem(ItemType.TEXT_STICKER, item.itemIndex, item.isEditable)
                } else {
                    null
                }
            }
        }
    }

    interface StickerActionListener {
        fun onStickerSelected(index: Int?)
        fun onStickersChanged(stickers: List<StickerMetadata>)
        fun onTextStickersChanged(stickers: List<TextStickerMetadata>)
        fun onTextStickerSelected(index: Int?)
    }

    var callback: Callback? = null
    private var horizontalPadding: Int = 0
    private var verticalPadding: Int = 0
    private val rootView: View
    private val innerView: View
    private val pageContainer: FrameLayout
    private var pageViewHolder: ProductPageViewHolder? = null
    /**
     * Sticker events are dropped while productPage is null, while text sticker events are always
     * forwarded. Each event reads the view tag at the moment it fires.
     */
    private val stickerListener = object : StickerActionListener {
        override fun onStickerSelected(index: Int?) {
            if (productPage != null) {
                callback?.onStickerSelected(index, tag)
            }
        }

        override fun onTextStickerSelected(index: Int?) {
            callback?.onTextStickerSelected(index, tag)
        }

        override fun onTextStickersChanged(stickers: List<TextStickerMetadata>) {
            callback?.onTextStickersChanged(stickers, tag)
        }

        override fun onStickersChanged(stickers: List<StickerMetadata>) {
            if (productPage != null) {
                callback?.onStickersChanged(stickers, tag)
            }
        }
    }

    /**
     * Forwards each new mode to the holder, whose own observer then updates the canvases.
     */
    var renderMode: RenderMode by Delegates.observable(RenderMode.default) { _, _, newValue ->
        pageViewHolder?.renderMode = newValue
    }

    init {
        isClickable = true

        // Attributes are read by index 0 and 1 with a 10 px default, and getDimension's pixel
        // value is truncated to Int. These pads are removed from each side in onMeasure, in
        // addition to the view's own padding.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReviewSinglePrintItemView)
        horizontalPadding = typedArray.getDimension(0, 10f).toInt()
        verticalPadding = typedArray.getDimension(1, 10f).toInt()
        typedArray.recycle()

        // Passing this as root attaches the inflated views as direct children, and onMeasure and
        // onLayout size and center those children.
        rootView = View.inflate(context, R.layout.view_review_single_print_item, this)
        innerView = rootView.findChildView(R.id.pageContent)
        pageContainer = innerView.findChildView(R.id.pageContainer)
        // The holder is created only here, so the nullable calls on pageViewHolder elsewhere
        // always find it set.
        pageViewHolder = ProductPageViewHolder(context, pageContainer, stickerListener)

        setOnClickListener { callback?.onItemClick(tag) }
    }

    /**
     * Falls back to 1x1 when there is no page, which keeps the divisions in the scale methods and
     * onMeasure non-zero and gives a square shape.
     */
    private fun getSinglePageSize(): Point {
        return productPage?.let { productPage -> Point(productPage.width, productPage.height) }
            ?: Point(1, 1)
    }

    private val viewRect: Rect?
        get() {
            return pageViewHolder?.getVisibleRect()
        }

    /**
     * With a 100x150 page, a width of 200 gives 200 * 150 / 100 = 300. Results are truncated
     * toward zero.
     */
    fun scaleHeightForWidth(width: Int): Int {
        val singlePageSize = getSinglePageSize()
        return (width * singlePageSize.y.toFloat() / singlePageSize.x.toFloat()).toInt()
    }

    fun scaleWidthForHeight(height: Int): Int {
        val singlePageSize = getSinglePageSize()
        return (height * singlePageSize.x.toFloat() / singlePageSize.y.toFloat()).toInt()
    }

    /**
     * x and y must be in the same coordinate space that getLocationRect returns. For example, with
     * the rect's left at 100 and width 400, x = 300 maps to 50 percent. Returns null without a
     * holder, and a zero-size rect gives non-finite values.
     */
    fun toPercentPosition(x: Int, y: Int): Pair<Float, Float>? {
        val rect = viewRect ?: return null
        val localX = x - rect.left
        val localY = y - rect.top
        val percentX = localX * 100f / rect.width().toFloat()
        val percentY = localY * 100f / rect.height().toFloat()
        return Pair(percentX, percentY)
    }

    fun getTextStickers(): List<TextStickerMetadata> {
        return pageViewHolder?.textStickers ?: emptyList()
    }

    /**
     * The page is stored before binding so stickerListener's null checks see the new page, and
     * setTag sets the View tag that clicks and canvas events report.
     */
    fun setPage(page: ProductPage?, selectedItem: SelectedItem?, tag: Any?) {
        productPage = page
        setTag(tag)
        bindHolder(productPage, selectedItem, tag)
    }

    private fun bindHolder(productPage: ProductPage?, selectedItem: SelectedItem?, tag: Any?) {
        pageViewHolder?.bind(productPage, selectedItem, tag)
    }

    /**
     * Centers each visible child within this view's own bounds. Because children are measured to
     * the page's aspect ratio, this letterboxes the page.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (child in (0 until childCount).map { getChildAt(it) }) {
            if (child.visibility == View.GONE) continue

            val layoutWidth = right - left
            val layoutHeight = bottom - top
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childLeft = (layoutWidth - childWidth) / 2
            val childTop = (layoutHeight - childHeight) / 2
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        }
    }

    /**
     * super.onMeasure sets this view's size from the specs. The area left after both kinds of
     * padding is then fitted to the page aspect ratio. For example, with a 600x400 area and a
     * 100x150 page, the scaled height is 150 * 600 / 100 = 900, which exceeds 400, so the width
     * becomes 100 * 400 / 150 = 266 and the children get 266x400. A non-positive area measures the
     * children at 0x0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val singlePageSize = getSinglePageSize()
        var targetWidth = measuredWidth - horizontalPadding * 2 - paddingLeft - paddingRight
        var targetHeight = measuredHeight - verticalPadding * 2 - paddingTop - paddingBottom

        if (targetWidth <= 0 || targetHeight <= 0) {
            targetWidth = 0
            targetHeight = 0
        } else {
            val scaledHeight = (singlePageSize.y.toFloat() * targetWidth / singlePageSize.x.toFloat()).toInt()
            if (scaledHeight > targetHeight) {
                val scaledWidth = (singlePageSize.x.toFloat() * targetHeight / singlePageSize.y.toFloat()).toInt()
                targetWidth = scaledWidth
            } else {
                targetHeight = scaledHeight
            }
        }

        for (child in (0 until childCount).map { getChildAt(it) }) {
            child.measure(
                MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Changes only the highlight. Unlike setPage, it does not rebind the page or reload the
     * canvases.
     */
    fun setSelectedItem(selectedItem: SelectedItem?) {
        pageViewHolder?.setSelectedItem(selectedItem)
    }

    companion object {
        /**
         * List position defines the slot index used as the photo key, so reordering the list would
         * change which photo lands in which slot.
         */
        private val photoSlotIds = listOf(R.id.photoSlot1, R.id.photoSlot2, R.id.photoSlot3, R.id.photoSlot4, R.id.photoSlot5, R.id.photoSlot6, R.id.photoSlot7, R.id.photoSlot8, R.id.photoSlot9, R.id.photoSlotL, R.id.photoSlotM, R.id.photoSlotD, R.id.photoSlotC)
    }
}
