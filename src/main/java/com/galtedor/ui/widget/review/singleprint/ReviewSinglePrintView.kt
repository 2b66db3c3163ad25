/*
 * A custom frame view shows single-print product pages in a ViewPager2 and keeps its logic in a
 * presenter. Adapter events and pager page selection go to the presenter. The presenter answers
 * through uiListener, which updates the adapter and the pager. Dropped stickers are mapped from
 * drag coordinates to window coordinates and then to a page through the adapter. Most public
 * methods only delegate to the presenter, and the sticker updates pass the pager's current width
 * and height along.
 */
package com.galtedor.ui.widget.review.singleprint

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.galtedor.R
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.utils.ClipDataEx.Companion.getSticker
import com.galtedor.ui.utils.ClipDataEx.Companion.isPhoto
import com.galtedor.ui.utils.ClipDataEx.Companion.isSticker
import com.galtedor.ui.widget.review.SelectedItem
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.ViewStateStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ReviewSinglePrintView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMvpView<SinglePrintView, Any, SinglePrintPresenter>(context, attrs, defStyleAttr), KoinComponent {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Stays false until the first showPage call, so the first page change jumps straight to its
     * page.
     */
    private var smoothScroll = false
    /**
     * Created on first use in findPageView and holds view lookups for this view's whole life, so
     * views under these ids must not be swapped out later.
     */
    private var pageViewCache: HashMap<Int, View?>? = null

    private val adapter: SinglePrintAdapter = SinglePrintAdapter(context)
    private val pageLayout: View
    private val pageListener = createPageListener()
    private val dragListener = createDragListener()

    /**
     * The presenter drives the widget through this object, which getUi returns; each method
     * changes either the adapter or the pager.
     */
    private val uiListener: SinglePrintView = object : SinglePrintView {

        override fun showPages(pages: List<ProductPage>) {
            adapter.setPages(pages)
        }

        // Here visibility means whether the user can swipe between pages; setStickersVisible
        // toggles the adapter's shadow instead.
        override fun setShadowVisible(visible: Boolean) {
            (findPageView(R.id.pagePreviewPager) as ViewPager2).isUserInputEnabled = visible
        }

        override fun setCurrentPage(pageIndex: Int?) {
            currentPageIndex = pageIndex
        }

        override fun showPage(pageIndex: Int) {
            // The first page switch jumps without animation, later ones scroll smoothly
            (findPageView(R.id.pagePreviewPager) as ViewPager2).setCurrentItem(pageIndex, smoothScroll)
            smoothScroll = true
        }

        override fun setSelectedItem(item: SelectedItem?) {
            adapter.selectedItem = item
        }
    }

    private var currentPageIndex: Int? = null

    override fun getUi(): SinglePrintView = uiListener

    var currentPage: Int?
        get() = presenter.getCurrentPage()
        set(value) {
            presenter.setCurrentPage(value)
        }

    /**
     * Comes from the adapter, so it stays zero until showPages has delivered a list.
     */
    val pages: Int
        get() = adapter.itemCount

    init {
        // The layout is inflated without attaching and then added with MATCH_PARENT params, so it
        // fills this frame.
        pageLayout = LayoutInflater.from(context).inflate(
            R.layout.view_review_singleprint, this, false
        )

        addView(
            pageLayout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        adapter.setListener(pageListener)

        with(findPageView(R.id.pagePreviewPager) as ViewPager2) {
            adapter = this@ReviewSinglePrintView.adapter
            layoutAnimation = null
            // ViewPager2 also calls onPageSelected when setCurrentItem moves to a new page, so
            // showPage triggers highlightPage as well as user swipes.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    presenter.highlightPage(position)
                }
            })
        }

        setOnDragListener(dragListener)

        // Only taps that no child handles reach here, and they clear the current selection.
        setOnClickListener {
            presenter.clearSelection()
        }
    }

    private fun createPageListener() = object : SinglePrintAdapter.Listener {
        override fun onStickersChanged(pageIndex: Int, stickers: List<StickerMetadata>) {
            presenter.showStickers(pageIndex, stickers)
        }

        override fun onSelectionCleared() {
            presenter.clearSelection()
        }

        override fun onTextValueChanged(i: Int, value: Int?) {
            presenter.setStickerValue(i, value)
        }

        override fun onTextStickersChanged(pageIndex: Int, stickers: List<TextStickerMetadata>) {
            presenter.showTextStickersAt(pageIndex, stickers)
        }

        override fun onValueChanged(i: Int, value: Int?) {
            presenter.setTextStickerValue(i, value)
        }
    }

    // Accepts drags carrying stickers or photos; a dropped sticker is placed on the page under the pointer
    private fun createDragListener(): OnDragListener {
        return OnDragListener { v, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Returning false here stops all further events for this drag, so only sticker
                    // and photo drags reach the drop branch.
                    return@OnDragListener event.clipDescription.isSticker()
                            || event.clipDescription.isPhoto()
                }
                DragEvent.ACTION_DROP -> {
                    // Photos are accepted when the drag starts, but dropping one is refused
                    // here.
                    if (!event.clipDescription.isSticker()) {
                        return@OnDragListener false
                    }
                    // DragEvent x and y are relative to this view, so the view's window offset is
                    // added. For example, a view at (0, 200) with a drop at (50, 30) gives (50,
                    // 230).
                    val pos = IntArray(2)
                    v.getLocationInWindow(pos)
                    val x = pos[0] + event.x.toInt()
                    val y = pos[1] + event.y.toInt()
                    // The result is read as x, y and page index. Null means no page lies under the
                    // pointer, and the drop is refused.
                    val stickerLocation = adapter.findStickerAt(x, y) ?: return@OnDragListener false

                    val pageIndex = stickerLocation.third
                    val posX = stickerLocation.first
                    val posY = stickerLocation.second

                    presenter.showSticker(event.clipData.getSticker(), posX, posY, pageIndex)
                }
            }
            // Every other action reaches this line, and so does a sticker drop that was handled.
            return@OnDragListener true
        }
    }

    /**
     * TextMetrics is resolved from Koin when the presenter is created.
     */
    override fun createPresenter(): SinglePrintPresenter =
        ReviewSinglePrintPresenter(get<TextMetrics>())


    fun updateTextSticker(pageIndex: Int, textSticker: TextStickerMetadata, editable: Boolean) {
        // These calls are only forwarded while the view is attached. Otherwise the update is
        // dropped, not queued.
        if (isAttached()) {
            presenter.showTextSticker(pageIndex, textSticker, (findPageView(R.id.pagePreviewPager) as ViewPager2).width,
                (findPageView(R.id.pagePreviewPager) as ViewPager2).height, editable)
        }
    }

    fun updateSticker(pageIndex: Int, sticker: Sticker, positionX: Float?, positionY: Float?, bounds: RectF) {
        if (isAttached()) {
            presenter.showStickerAt(
                pageIndex, sticker, (findPageView(R.id.pagePreviewPager) as ViewPager2).width,
                (findPageView(R.id.pagePreviewPager) as ViewPager2).height,
                positionX, positionY, bounds
            )
        }
    }

    /**
     * Only text stickers the adapter reports as visible are sent, and nothing is sent when there
     * are none.
     */
    fun refreshStickers() {
        val stickers = adapter.getVisibleTextStickers()
        if (stickers.isNotEmpty()) {
            presenter.showTextStickers(stickers)
        }
    }

    fun setStickersVisible(show: Boolean) {
        adapter.setShadowEnabled(show)
    }

    fun selectSticker(pageIndex: Int, stickerIndex: Int) {
        presenter.updateStickerPosition(pageIndex, stickerIndex)
    }

    override fun createViewState(): ViewStateStorage<Any> = EmptyViewStateStorage<Any>()
    fun highlightSticker(pageIndex: Int, stickerIndex: Int) {
        presenter.updateItemSize(pageIndex, stickerIndex)
    }

    /**
     * When set, this caps the measured height; when null, the parent's height spec is used
     * unchanged.
     */
    var maxHeight: Int? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced, not combined. With maxHeight 600 and a parent
        // offering EXACTLY 900, the view is measured AT_MOST 600.
        super.onMeasure(
            widthMeasureSpec, maxHeight?.let { MeasureSpec.makeMeasureSpec(it, MeasureSpec.AT_MOST) }
                ?: heightMeasureSpec
        )
    }

    fun setSinglePrint(singlePrint: SinglePrint?, page: Int, selectedSticker: SelectedItem?) {
        presenter.showSinglePrint(singlePrint, page, selectedSticker)
    }

    fun setCallback(callback: Callback) {
        presenter.setCallback(callback)
    }

    fun setPhotos(photos: List<Photo>) {
        presenter.setPhotos(photos)
    }

    fun setSelectedItem(selectedItem: SelectedItem?) {
        presenter.setSelectedItem(selectedItem)
    }

    /**
     * The host implements this and hands it to the presenter through setCallback.
     */
    interface Callback {
        fun onSinglePrintChanged(singlePrint: SinglePrint)
        fun onSelectionChanged(item: SelectedItem?)
        fun onStickerMoved(oldSticker: Sticker, positionX: Float, positionY: Float)
        fun onPagesChanged(changes: Pair<Int, ProductPage>?)
        fun onPageTapped()
    }

    // findViewById with a per-view cache
    fun findPageView(id: Int): View? {
        if (pageViewCache == null) {
            pageViewCache = HashMap()
        }
        // getOrPut stores the lookup only when it is not null, so an id that is not found is
        // searched again on every call.
        return pageViewCache!!.getOrPut(id) {
            findViewById<View?>(id)
        }
    }
}
