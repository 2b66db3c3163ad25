package com.galtedor.ui.widget.review.album

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.galtedor.R
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.updatePageId
import com.galtedor.render.RenderMode
import com.galtedor.ui.widget.image.LayoutPhotoView
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.sticker.StickerCanvasView
import com.galtedor.ui.widget.textsticker.TextStickerCanvasView

/**
 * Shows one album spread: the left page and, when there is one, the right page side by side, each
 * inflated from its layout with a sticker and a text sticker canvas on top. A double-page layout
 * fills both halves. Events go to the ReviewCallback with the page's side as left or right
 * argument and the userData given to setPages.
 */
class ReviewProductPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface ReviewCallback {
        fun onTextStickersChanged(left: List<TextStickerMetadata>?, right: List<TextStickerMetadata>?, userData: Any?)
        fun onStickersChanged(left: List<StickerMetadata>?, right: List<StickerMetadata>?, userData: Any?)
        fun onStickerSelected(selectedLeft: Int?, selectedRight: Int?, userData: Any?)
        fun onPhotoClicked(selectedLeft: Int?, selectedRight: Int?, userData: Any?)
        fun onTextStickerSelected(selectedLeft: Int?, selectedRight: Int?, userData: Any?)
        fun onTextStickerEditEnded(userData: Any?)

        /** A fixed text (the cover's title) was tapped; it is edited by its owner. */
        fun onTextStickerEditRequested(userData: Any?) {}
    }

    /**
     * The selected item within one page: a photo slot, a sticker or a text sticker.
     */
    class SelectedData(val type: SelectedItem.ItemType, val index: Int, val isEditable: Boolean) {
        companion object {
            fun create(item: SelectedItem?): SelectedData? =
                item?.let { SelectedData(it.type, it.itemIndex, it.isEditable) }
        }
    }

    /**
     * One page of the spread inside its container. The page layout goes in at index 0, under the
     * two canvases.
     */
    private inner class PageHolder(val container: FrameLayout, val isLeft: Boolean) {
        private var pageLayout: View? = null
        private var photoViews: Map<Int, LayoutPhotoView> = emptyMap()
        var page: ProductPage? = null
            private set

        private val stickerCanvas = StickerCanvasView(context).also { canvas ->
            container.addView(canvas, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            canvas.stickerUpdateListener = object : StickerCanvasView.StickerUpdateListener {
                override fun onSelectionChanged(index: Int?) {
                    callback?.onStickerSelected(index.ifLeft(), index.ifRight(), userData)
                }

                override fun onStickersChanged(stickersMetadata: List<StickerMetadata>) {
                    callback?.onStickersChanged(stickersMetadata.ifLeft(), stickersMetadata.ifRight(), userData)
                }
            }
        }

        private val textStickerCanvas = TextStickerCanvasView(context).also { canvas ->
            container.addView(canvas, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            canvas.textStickerUpdateListener = object : TextStickerCanvasView.TextStickerUpdateListener {
                override fun onEditRequested() {
                    callback?.onTextStickerEditRequested(userData)
                }

                /**
                 * The canvas clears its selection when an edit finishes, so a null index also
                 * ends the edit.
                 */
                override fun onStickerSelected(index: Int?) {
                    callback?.onTextStickerSelected(index.ifLeft(), index.ifRight(), userData)
                    if (index == null) {
                        callback?.onTextStickerEditEnded(userData)
                    }
                }

                override fun onStickersChanged(stickers: List<TextStickerMetadata>) {
                    // Text stickers carry the id of the page they sit on, 0 for a page not saved yet.
                    val pageId = page?.id ?: 0L
                    val updated = stickers.map { it.updatePageId(pageId) }
                    callback?.onTextStickersChanged(updated.ifLeft(), updated.ifRight(), userData)
                }
            }
        }

        private fun <T> T.ifLeft(): T? = if (isLeft) this else null
        private fun <T> T.ifRight(): T? = if (isLeft) null else this

        val textStickers: List<TextStickerMetadata>?
            get() = page?.let { textStickerCanvas.textStickers.toList() }

        fun bind(newPage: ProductPage?) {
            page = newPage
            removePageLayout()
            val layout = newPage?.layout
            if (newPage == null || layout == null) {
                stickerCanvas.visibility = INVISIBLE
                textStickerCanvas.visibility = INVISIBLE
                return
            }
            val inflated = LayoutInflater.from(context).inflate(layout.layoutId, container, false)
            container.addView(inflated, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            pageLayout = inflated
            photoViews = findPhotoViews(inflated)

            for ((index, photoView) in photoViews) {
                photoView.isLowResolutionMarkEnabled = renderMode.includeLowResolutionMark
                // Generated previews are drawn to bitmaps at once, so their images load synchronously.
                photoView.loadImagesSynchroniously = renderMode.isGeneratedPreviewRenderMode
                if (renderMode.isGeneratedPreviewRenderMode) {
                    photoView.attachToWindow()
                }
                photoView.physicalSize = Size(newPage.width, newPage.height)
                photoView.photoMetadata = newPage.photo[index]
                photoView.setOnClickListener {
                    callback?.onPhotoClicked(index.ifLeft(), index.ifRight(), userData)
                }
            }

            stickerCanvas.visibility = VISIBLE
            stickerCanvas.setEditable(!renderMode.isGeneratedPreviewRenderMode)
            stickerCanvas.showPlaceholders = renderMode.includePlaceholders
            stickerCanvas.setStickers(newPage.sticker.values.toMutableList(), PAGE_BOUNDS)

            textStickerCanvas.visibility = VISIBLE
            textStickerCanvas.setEditable(!renderMode.isGeneratedPreviewRenderMode)
            textStickerCanvas.showPlaceholders = renderMode.includePlaceholders
            textStickerCanvas.setTextStickers(
                newPage.textSticker.values.toList(), Size(newPage.width, newPage.height), PAGE_BOUNDS, -1, false
            )
        }

        /**
         * Slots absent from the layout are skipped, so keys keep the position in photoSlotIds and
         * match the keys of ProductPage.photo.
         */
        private fun findPhotoViews(layout: View): Map<Int, LayoutPhotoView> {
            val result = LinkedHashMap<Int, LayoutPhotoView>()
            photoSlotIds.forEachIndexed { index, id ->
                layout.findViewById<LayoutPhotoView?>(id)?.let { result[index] = it }
            }
            return result
        }

        /**
         * The old slots drop their photos too, so no photo data stays behind in a removed layout.
         */
        private fun removePageLayout() {
            pageLayout?.let { container.removeView(it) }
            pageLayout = null
            photoViews.values.forEach { it.photoMetadata = null }
            photoViews = emptyMap()
        }

        /**
         * Only one kind of item is selected at a time; null clears all three.
         */
        fun select(selected: SelectedData?) {
            photoViews.forEach { (index, view) ->
                view.isSelected = selected?.type == SelectedItem.ItemType.PHOTO && selected.index == index
            }
            if (selected?.type == SelectedItem.ItemType.STICKER) {
                stickerCanvas.selectSticker(selected.index)
            } else {
                stickerCanvas.selectSticker(-1)
            }
            if (selected?.type == SelectedItem.ItemType.TEXT_STICKER) {
                textStickerCanvas.selectSticker(selected.index, selected.isEditable)
            } else {
                textStickerCanvas.selectSticker(-1, false)
            }
        }
    }

    /**
     * Horizontal box of the two page containers; its width over two is the width of one page.
     */
    val contentView: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    private val leftContainer = FrameLayout(context).apply { id = R.id.left_page_container }
    private val rightContainer = FrameLayout(context).apply { id = R.id.right_page_container }

    private var callback: ReviewCallback? = null
    private var renderMode: RenderMode = RenderMode.default
    private val coverDrawables = CoverDrawables(context)

    private var leftPage: ProductPage? = null
    private var rightPage: ProductPage? = null
    private var coverInfo: CoverInfo? = null
    private var userData: Any? = null
    private var hasPrevious = false
    private var hasNext = false

    var horizontalPadding: Int = 0
    var verticalPadding: Int = 0

    /**
     * With this set, a spread with one single page still takes the room of two pages; the lone
     * page stays on the left.
     */
    var renderTwoPages: Boolean = false

    private val leftHolder: PageHolder
    private val rightHolder: PageHolder

    init {
        contentView.addView(leftContainer, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        contentView.addView(rightContainer, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        leftHolder = PageHolder(leftContainer, true)
        rightHolder = PageHolder(rightContainer, false)
    }

    fun setCallback(callback: ReviewCallback?) {
        this.callback = callback
    }

    fun setRenderMode(renderMode: RenderMode) {
        this.renderMode = renderMode
    }

    /**
     * userData comes back with every callback; the book view passes the spread index. hasPrevious
     * and hasNext tell whether other spreads lie before and after this one.
     */
    fun setPages(
        page: ProductPage,
        nextPage: ProductPage?,
        coverInfo: CoverInfo?,
        userData: Any? = null,
        hasPrevious: Boolean = false,
        hasNext: Boolean = false
    ) {
        this.leftPage = page
        this.rightPage = nextPage
        this.coverInfo = coverInfo
        this.userData = userData
        this.hasPrevious = hasPrevious
        this.hasNext = hasNext
        refreshPages()
    }

    /**
     * Binds the stored pages again, for example after the view changed size.
     */
    fun refreshPages() {
        val left = leftPage ?: return
        leftHolder.bind(left)
        rightHolder.bind(rightPage)
        rightContainer.visibility = if (showsRightHalf) VISIBLE else GONE
        updatePageBackgrounds(left, rightPage, coverInfo)
        requestLayout()
    }

    /**
     * Page containers take their page's background colour. Behind them the cover shows when the
     * render mode includes the background: the front cover at the start of the book, the back
     * cover elsewhere.
     */
    fun updatePageBackgrounds(left: ProductPage, right: ProductPage?, coverInfo: CoverInfo?) {
        leftContainer.setBackgroundColor(left.backgroundColor)
        rightContainer.setBackgroundColor(right?.backgroundColor ?: 0)
        background = when {
            !renderMode.includeBackground -> null
            !hasPrevious -> coverDrawables.getCoverDrawable(coverInfo, renderMode)
            else -> coverDrawables.getAltCoverDrawable(coverInfo, renderMode)
        }
    }

    fun setSelectedItems(left: SelectedData?, right: SelectedData?) {
        leftHolder.select(left)
        rightHolder.select(right)
    }

    fun clearSelection() = setSelectedItems(null, null)

    /**
     * Text stickers shown now on the left and right page; null for a side without a page.
     */
    fun getTextStickers(): Pair<List<TextStickerMetadata>?, List<TextStickerMetadata>?> =
        leftHolder.textStickers to rightHolder.textStickers

    /**
     * A double-page layout already spans the whole spread, so it never gets a right half.
     */
    private val showsRightHalf: Boolean
        get() = rightPage != null || (renderTwoPages && leftPage?.layout?.isDoublePage != true)

    /**
     * Spread size in page units: a lone single page is doubled under renderTwoPages, and 2x1 is
     * used with no page.
     */
    private fun spreadSize(): Size {
        val left = leftPage ?: return Size(2, 1)
        val width = when {
            rightPage != null -> left.width + rightPage!!.width
            showsRightHalf -> left.width * 2
            else -> left.width
        }
        return Size(width, left.height)
    }

    fun getPagesHeightFor(width: Int): Int {
        val size = spreadSize()
        return ((width - horizontalPadding * 2) * size.height.toFloat() / size.width).toInt() + verticalPadding * 2
    }

    fun getPagesWidthFor(height: Int): Int {
        val size = spreadSize()
        return ((height - verticalPadding * 2) * size.width.toFloat() / size.height).toInt() + horizontalPadding * 2
    }

    fun measureHeightForWidth(width: Int): Int = getPagesHeightFor(width)

    /**
     * The spread keeps its aspect ratio inside the given room less the paddings, and is centred
     * by onLayout. Without an exact height the view is as tall as the spread needs, at most the
     * room given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> minOf(getPagesHeightFor(width), MeasureSpec.getSize(heightMeasureSpec))
            else -> getPagesHeightFor(width)
        }
        val size = spreadSize()
        var contentWidth = (width - horizontalPadding * 2).coerceAtLeast(0)
        var contentHeight = (contentWidth * size.height.toFloat() / size.width).toInt()
        val roomHeight = (height - verticalPadding * 2).coerceAtLeast(0)
        if (contentHeight > roomHeight) {
            contentHeight = roomHeight
            contentWidth = (contentHeight * size.width.toFloat() / size.height).toInt()
        }
        contentView.measure(
            MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childLeft = (right - left - contentView.measuredWidth) / 2
        val childTop = (bottom - top - contentView.measuredHeight) / 2
        contentView.layout(childLeft, childTop, childLeft + contentView.measuredWidth, childTop + contentView.measuredHeight)
    }

    companion object {
        /**
         * Stickers may be placed anywhere on the page, in percent of its size.
         */
        private val PAGE_BOUNDS = RectF(0f, 0f, 100f, 100f)

        private val photoSlotIds = listOf(
            R.id.photoSlot1, R.id.photoSlot2, R.id.photoSlot3, R.id.photoSlot4, R.id.photoSlot5,
            R.id.photoSlot6, R.id.photoSlot7, R.id.photoSlot8, R.id.photoSlot9, R.id.photoSlotL,
            R.id.photoSlotM, R.id.photoSlotD, R.id.photoSlotC
        )
    }
}
