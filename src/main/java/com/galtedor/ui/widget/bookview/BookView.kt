/*
 * Shows an album as a book. A live ReviewProductPageView displays the current spread, and six
 * image views, three per side, hold rendered page bitmaps for page-turn animations. Touches pass
 * through SlopGestureDetector to GestureListener, which moves transitionX while dragging and then
 * calls animatePageTo; that animation ends in toggleSheetRotation, which moves currentPage and
 * rotates the three view slots of each side. Public setters forward to BookViewController, and the
 * presenter reaches the view through the ui callback object. Layout changes call checkDimensions,
 * which sends a signal through a conflated, debounced channel into refreshAfterModeChange and
 * resizeBook. resizeBook either animates a snapshot of the product view or lays the pages out
 * directly; pageWidth, pageHeight, currentPage, transitionX and rotating are shared by all of
 * these paths.
 */
package com.galtedor.ui.widget.bookview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Px
import androidx.core.view.drawToBitmap
import coil.imageLoader
import coil.request.ImageRequest
import com.galtedor.App
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.ui.screens.base.mvp.BaseMvpView
import com.galtedor.ui.screens.base.mvp.BasePresenter
import com.galtedor.ui.utils.extensions.distanceTo
import com.galtedor.ui.utils.isHit
import com.galtedor.ui.utils.isReadyToDraw
import com.galtedor.ui.utils.releaseBitmap
import com.galtedor.ui.utils.setBackgroundBitmap
import com.galtedor.ui.utils.splitInHalf
import com.galtedor.ui.widget.bookview.Side.LEFT
import com.galtedor.ui.widget.bookview.Side.RIGHT
import com.galtedor.ui.widget.review.SelectedItem
import com.galtedor.ui.widget.review.album.ReviewProductPageView
import com.syrabex.android.mvp.ViewStateStorage
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.invisible
import com.xmartlabs.swissknife.core.extensions.visible
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The default BookViewController is created per instance and is bound to this view and its
 * presenter in init, so every public command below goes through it.
 */
class BookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val actions: BookViewController = BookViewController()
) : BaseMvpView<BookViewCallback, BasePresenter.State, BookViewPresenterContract>(context, attrs, defStyle) {
    private val logger = LogManager.instance.get("BookView")

    /**
     * The renderer was built with this lambda, and it is how rendered halves reach the six page
     * views. If no view slot currently maps to the index (see pageIndexOf), both bitmaps are left
     * untouched.
     */
    private val loadImageCallback = { index: Int, left: Bitmap?, right: Bitmap? ->
        getPageInternalViewAt(index)?.let { pageView ->
            logger.debug("Set page $index in $pageView")

            // Keep the half that belongs to the page's side, drop the other one
            val (l, r) = if (pageView.leftSide) left to right else right to left
            getPageView(pageView).setImageBitmapAndRecyclePreviousBitmap(l)
            // The unused half is recycled immediately so only the shown half stays in memory.
            r?.recycle()
        }
        Unit
    }

    /**
     * Delegates.observable fires on every assignment, including one with the same value, so each
     * write notifies the presenter. Changing it also remaps which page index every internal view
     * shows.
     */
    var currentPage: Int by Delegates.observable(0) { _, _, new ->
        logger.debug("Book page changed, page = $new")
        presenter.onCurrentPageChanged(BookViewPageIndex(new))
    }

    /**
     * Odd pages are left pages and even pages are right pages, so page 0 (the cover) is on the
     * right and page 1 is on the left.
     */
    val currentPageSide: Side get() = sideOfPage(currentPage)

    /**
     * Only a real change of mode triggers a resize; assigning the same mode does nothing.
     */
    var mode: Mode by Delegates.observable(Mode.ONE_PAGE) { _, old, new ->
        if (old != new) {
            refreshAfterModeChange()
        }
    }

    /**
     * Integer division, so 7 pages give 3 sheets.
     */
    val numberOfSheets get() = pagesRenderer.pageCount / 2

    private val pagesRenderer = BookPagesRenderer(context, App.instance.thumbnailWidth, loadImageCallback)
    private val gestureListener = GestureListener()
    private val gestureDetector = SlopGestureDetector(context, gestureListener)
    /**
     * Pixel cap applied in onMeasure; null means no cap.
     */
    var maxHeight: Int? = null

    /**
     * In view mode every touch is taken from the children. Otherwise the view intercepts only once
     * a move passes the touch slop, so taps and short moves still reach the product view.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = viewMode || gestureDetector.isSlop(ev)

    private val contentView = LayoutInflater.from(context).inflate(R.layout.view_book, this, true)

    /**
     * These are vars because swapPages rotates them: index 1 is the bottom view, 2 the transition
     * view and 3 the rotation view of each side (see getPageView).
     */
    private var left1 = contentView.findViewById<BookViewPageImageView>(R.id.left1)
    private var left2 = contentView.findViewById<BookViewPageImageView>(R.id.left2)
    private var left3 = contentView.findViewById<BookViewPageImageView>(R.id.left3)
    private var right1 = contentView.findViewById<BookViewPageImageView>(R.id.right1)
    private var right2 = contentView.findViewById<BookViewPageImageView>(R.id.right2)
    private var right3 = contentView.findViewById<BookViewPageImageView>(R.id.right3)

    /**
     * Backgrounds hold the two halves of the cover bitmap built in renderBackgrounds.
     */
    private var rightBackground = contentView.findViewById<View>(R.id.rightBackground)
    private var leftBackground = contentView.findViewById<View>(R.id.leftBackground)

    /**
     * Conflated, so several offers made before collection collapse into one pending signal; the
     * collector also debounces them.
     */
    private val resizeChannel = ConflatedBroadcastChannel<Unit>()
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Cancelled on detach and relaunched on attach when it is no longer active.
     */
    private var resizeJob: Job? = null
    /**
     * Attached to the product view's content, so pageWidth and pageHeight follow the rendered
     * content size.
     */
    private val dimensionsListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        onDimensionsSettled()
    }
    /**
     * Attached to this view so any relayout of the book re-checks whether the pages still fit.
     */
    private val resizeLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        checkDimensions()
    }
    var productView: ReviewProductPageView = contentView.findViewById(R.id.product_view)

    /**
     * dimAnimator runs the resize animation and pageAnimator runs the page turn; many paths skip
     * or cancel work while either is running.
     */
    private var dimAnimator: Animator? = null
    private var pageAnimator: Animator? = null

    /**
     * Kept between -pageWidth and 0: 0 means the left page is resting and -pageWidth means the
     * right page is resting (see alignTransitionX and dragPages).
     */
    private var transitionX = 0f
    private var rotating = false // Page rotation state
    /**
     * When false, SlopGestureDetector drops move events, so no drag starts while taps still work.
     */
    private var dragEnabled: Boolean = true
    private var viewMode: Boolean = false
    /**
     * Gates checkDimensions; while false, layout changes never queue a resize.
     */
    private var autoResize = true
    /**
     * Size of one page half in pixels; pageWidth is half of the product content width.
     */
    private var pageWidth = 0
    private var pageHeight = 0

    /**
     * The renderer's render mode is copied with only the placeholder flag replaced.
     */
    var showPlaceholders: Boolean by Delegates.observable(true) { _, _, new ->
        pagesRenderer.renderMode = pagesRenderer.renderMode.copy(includePlaceholders = new)
    }

    override fun getUi(): BookViewCallback = ui

    /**
     * Callback surface the presenter uses to drive this view.
     */
    private val ui: BookViewCallback = object : BookViewCallback {
        override fun setDragEnabled(enabled: Boolean) {
            logger.debug("Automatic resize enabled = $enabled")
            // This callback toggles autoResize, and turning it back on immediately re-checks the
            // size.
            autoResize = enabled
            if (enabled) {
                checkDimensions()
            }
        }

        override fun onItemSelected(item: SelectedItem?, front: Boolean) {
            val data = ReviewProductPageView.SelectedData.create(item)
            // front puts the selection in the first slot of the product view and otherwise in the
            // second.
            val items = if (front) data to null else null to data
            productView.setSelectedItems(items.first, items.second)
        }

        override fun onPagesChanged(
            pages: List<TwoProductPages>?,
            coverInfo: CoverInfo?
        ) {
            onPagedChanged(pages, coverInfo)
        }

        override fun onRefresh() {
            productView.clearSelection()
        }

        override fun setStickersEnabled(enabled: Boolean) {
            this@BookView.dragEnabled = enabled
        }

        override fun onPageChanged(page: BookViewPageIndex?) {
            // The index is applied only when it differs from the current one. The assignment
            // notifies the presenter again through the observer, and the relayout is then posted.
            val currentIndex = currentPage
            logger.debug("UI page changed, $page ${page == null || currentIndex != page.index}")
            if (page != null && currentPage != page.index) {
                currentPage = page.index
                setupResizeListener()
            }
        }

        override fun setViewMode(enable: Boolean) {
            this@BookView.viewMode = enable
        }

    }

    /**
     * Each page view needs its side before any layout code reads it.
     */
    init {
        left1.side = Side.LEFT
        left2.side = Side.LEFT
        left3.side = Side.LEFT
        right1.side = Side.RIGHT
        right2.side = Side.RIGHT
        right3.side = Side.RIGHT
        actions.bind(this, presenter)
        // The layout work is posted, so it runs later on the main thread rather than inside the
        // constructor.
        setupResizeListener()

        resizeJob = launchResizeCollector()
    }

    /**
     * After debounce(300), a burst of offers, for example three within 100 ms, produces a single
     * refreshAfterModeChange once 300 ms pass with no new offer.
     */
    private fun launchResizeCollector(): Job = scope.launch(Dispatchers.Main) {
        resizeChannel.asFlow()
            .debounce(300)
            .flowOn(Dispatchers.Main)
            .collect {
                refreshAfterModeChange()
            }
    }

    override fun createPresenter(): BookViewPresenterContract =
        BookViewPresenter(
            App.instance.textMetrics,
            context.resources.getString(R.string.default_sticker_text)
        )

    override fun createViewState(): ViewStateStorage<BasePresenter.State> = EmptyViewStateStorage()

    override fun onDetachedFromWindow() {
        resizeJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The collector is relaunched if detach cancelled it, and the book is resized with animation
     * once pages exist.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resizeJob?.isActive != true) {
            resizeJob = launchResizeCollector()
        }
        if (pagesRenderer.pageCount > 0) {
            resizeBook(true)
        }
    }

    /**
     * These public methods only forward to the controller; none of them changes the view's state
     * directly.
     */
    fun getProductPageViewCallback(): ProductPageViewCallback? = actions.productPageViewCallback

    fun setProductPageViewCallback(value: ProductPageViewCallback?) {
        actions.productPageViewCallback = value
    }

    fun setSelectedItem(selectedItem: SelectedItem?) {
        actions.selectItem(selectedItem)
    }

    fun setViewMode(viewMode: Boolean) {
        actions.setViewMode(viewMode)
    }

    fun setStickersEnabled(enable: Boolean) {
        actions.setStickersEnabled(enable)
    }

    fun setDragEnabled(enable: Boolean) {
        actions.setDragEnabled(enable)
    }

    fun refresh() {
        actions.refresh()
    }

    fun reset() {
        actions.reset()
    }

    fun showSheet(sheetNumber: Int) {
        actions.setCurrentPage(sheetNumber)
    }

    fun addSticker(pageIndex: Int, sticker: Sticker, positionX: Float?, positionY: Float?, bounds: RectF) {
        actions.addSticker(pageIndex, sticker, positionX, positionY, bounds)
    }

    fun addTextSticker(
        pageIndex: Int,
        textSticker: TextStickerMetadata,
        editable: Boolean
    ) {
        actions.addTextSticker(pageIndex, textSticker, editable)
    }

    fun showAlbum(album: Album?, layouts: List<Layout>?, page: Int?, selectedItem: SelectedItem?) {
        actions.showAlbum(album, layouts, page, selectedItem)
    }

    /**
     * Maps a role to whichever view currently fills it; because swapPages reassigns the vars, the
     * same role can return a different view after a page turn.
     */
    private fun getPageView(pageInternalView: PageInternalView) =
        when (pageInternalView) {
            PageInternalView.LEFT_BOTTOM_VIEW -> left1
            PageInternalView.LEFT_TRANSITION_VIEW -> left2
            PageInternalView.LEFT_ROTATION_VIEW -> left3
            PageInternalView.RIGHT_BOTTOM_VIEW -> right1
            PageInternalView.RIGHT_TRANSITION_VIEW -> right2
            PageInternalView.RIGHT_ROTATION_VIEW -> right3
        }

    private fun multiplier(): Float {
        return computeScale(mode)
    }

    /**
     * Takes the mode's scale and checks whether pages at that width fit the height with margins.
     * If they don't, the scale is instead derived from the widest pages that fit height minus two
     * margins, divided by the view width.
     */
    private fun computeScale(mode: Mode): Float {
        val scale = scaleForMode(mode)
        val productHeight = productView.getPagesHeightFor((width * scale).toInt())
        return if (productHeight + PAGE_MARGIN * 2 > height) {
            val maxWidth = productView.getPagesWidthFor(height - PAGE_MARGIN * 2)
            maxWidth.toFloat() / width
        } else scale
    }

    /**
     * With width 1000 and a 60 px margin, ONE_PAGE gives 2 - 240/1000 = 1.76, so the product is
     * 1760 wide and each page 880, about one page per screen. TWO_PAGES gives 1 - 60/1000 = 0.94,
     * so the product is 940 and each page 470.
     */
    private fun scaleForMode(mode: Mode): Float {
        return if (mode == Mode.ONE_PAGE) {
            2 - (PAGE_MARGIN * 4f / width)
        } else {
            1 - PAGE_MARGIN.toFloat() / width
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxDpHeight = maxHeight
        // When a maximum height is set and the parent offers more, the height becomes AT_MOST that
        // maximum.
        val hSpecs = if (maxDpHeight != null && MeasureSpec.getSize(heightMeasureSpec) > maxDpHeight) {
            val mode = MeasureSpec.AT_MOST
            MeasureSpec.makeMeasureSpec(maxDpHeight, mode)
        } else heightMeasureSpec
        // An EXACTLY parent keeps the capped spec. Otherwise the height is limited to the product
        // pages' height for the full width plus MEASURE_EXTRA.
        val hSpec = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            hSpecs
        } else {
            val mode = MeasureSpec.AT_MOST
            MeasureSpec.makeMeasureSpec(
                productView.getPagesHeightFor(MeasureSpec.getSize(widthMeasureSpec)) + MEASURE_EXTRA,
                mode
            )
        }

        super.onMeasure(widthMeasureSpec, hSpec)
    }

    /**
     * A drag in progress (gestureListener.anim) counts as animating, as does a running page
     * animation.
     */
    private fun isSheetAnimating(): Boolean = pageAnimator?.isRunning == true || gestureListener.anim

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector's result is returned. Because onDown returns true, a down event is consumed
        // and later events of the gesture keep arriving here.
        val handled = event?.let { e -> gestureDetector.onTouchEvent(e) } ?: false
        when (event?.action) {
            // Up and cancel let the listener snap a drag that did not end in a fling.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> gestureListener.onUpOrCancel()
        }
        return handled
    }

    /**
     * Records the down event while intercepting so that, once this view takes the gesture on a
     * move, the detector can be fed that down first and compute scrolls from the real starting
     * point.
     */
    inner class SlopGestureDetector(context: Context, listener: GestureDetector.OnGestureListener)
        : GestureDetector(context, listener) {

        private var lastPoint: PointF? = null
        private var lastEvent: MotionEvent? = null

        private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

        /**
         * Down stores the start point and a copy of the event, a move measures the distance from
         * that point, and any other action drops the copy. With a 16 px slop, a 10 px move returns
         * false and a 20 px move returns true.
         */
        fun isSlop(ev: MotionEvent): Boolean {
            val d = when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastPoint = PointF(ev.x, ev.y)
                    // The previous copy is recycled before a new one is obtained, so only one copy
                    // is held at a time.
                    lastEvent?.recycle()
                    lastEvent = MotionEvent.obtain(ev)
                    0f
                }
                MotionEvent.ACTION_MOVE -> {
                    // With no recorded down, the distance is 0, so no interception occurs.
                    distanceTo(lastPoint ?: PointF(ev.x, ev.y), ev.x, ev.y)
                }
                else -> {
                    lastEvent?.recycle()
                    lastEvent = null
                    0f
                }
            }
            return MotionEvent.ACTION_MOVE == ev.action && d >= touchSlop
        }

        override fun onTouchEvent(ev: MotionEvent): Boolean {
            if (ev.action == MotionEvent.ACTION_MOVE) {
                val downEvent = lastEvent
                if (downEvent != null && downEvent.action == MotionEvent.ACTION_DOWN && ev.action == MotionEvent.ACTION_MOVE) {
                    // The stored down is replayed at most once per gesture because lastEvent is
                    // cleared right after.
                    super.onTouchEvent(downEvent) // Dispatch the ACTION_DOWN event first
                    downEvent.recycle()
                    lastEvent = null
                }
                // Move events are dropped when dragging is disabled, but down, up and taps still
                // reach the detector.
                if (!dragEnabled) {
                    return false
                }
            }
            return super.onTouchEvent(ev)
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * moved marks a scroll in this gesture, scrolling marks a fling, and allowed turns false
         * for the rest of the gesture when dragging off an edge or out of range; onUpOrCancel
         * resets all three.
         */
        private var moved = false
        private var scrolling = false
        private var allowed = true

        val anim get() = moved

        /**
         * Snaps a released drag. In ONE_PAGE with pageWidth 400 and left2.x at -150, abs 150 < 200
         * selects LEFT; the sheet changes only if a rotation was in progress and LEFT differs from
         * the current side. In TWO_PAGES, a rotation under half selects LEFT.
         */
        fun onUpOrCancel() {
            if (moved && !scrolling && allowed) {
                moved = false
                if (mode == Mode.ONE_PAGE) {
                    val firstPage = if (abs(left2.x) < pageWidth / 2) LEFT else RIGHT
                    animatePageTo(firstPage, rotating && firstPage != currentPageSide)
                } else {
                    val side = if (rotationPercentage < 0.5f) LEFT else RIGHT
                    animatePageTo(side, side != currentPageSide)
                }
            } else {
                allowed = true
                scrolling = false
                moved = false
            }
        }

        /**
         * Ignored while a page turn runs. A fling shorter than 50 px snaps back to the current
         * side without changing pages. A rotation is requested in TWO_PAGES always, and in
         * ONE_PAGE only when the side differs.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (isRunning()) {
                scrolling = true
                if (!allowed || e1 == null || e2 == null) {
                    rotating = false
                } else {
                    val distance = max(e1.x, e2.x) - min(e1.x, e2.x)
                    if (distance < 50) animatePageTo(currentPageSide, false) else {
                        // Arguments are passed as (e2, e1), so the distance is end x minus start
                        // x. A leftward swipe from 500 to 200 gives -300: RIGHT when not rotating
                        // and LEFT when rotating.
                        val side = swipeSide(e2, e1)
                        val rotation = mode == Mode.ONE_PAGE && side != currentPageSide || mode == Mode.TWO_PAGES
                        animatePageTo(side, rotation)
                    }
                }
            }
            return true
        }

        /**
         * distanceX follows GestureDetector's convention of previous x minus current x, so it is
         * positive when the finger moves left.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (!isRunning()) return true
            moved = true
            // startRotation runs first because it may step currentPage and clear allowed before
            // the edge check below.
            startRotation(distanceX)
            // Once false, allowed stays false until the gesture ends.
            allowed = allowed && (rotating || !with(pagesRenderer) { currentPage.isEdge() })
            if (allowed) {
                dragPages(rotating, distanceX)
                // The live product view is hidden while rotating so the split bitmaps in the page
                // views are what the user sees.
                productView.visibility = if (rotating) View.INVISIBLE else View.VISIBLE
                pageChangedAnimation()
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (e == null || pagesRenderer.pageCount == 0) return true
            // letfPage is the left page of the spread. For currentPage 4 (a right page) it becomes
            // 3, so a tap on left2 reports 3 and on right2 reports 4; for page 0 it becomes -1.
            var letfPage = currentPage
            if (sideOfPage(letfPage) == RIGHT) letfPage--
            if (left2.isHit(e)) {
                presenter.onPageClicked(BookViewPageIndex(letfPage))
            }
            else if (right2.isHit(e)) {
                presenter.onPageClicked(BookViewPageIndex(letfPage + 1))
            }
            else {
                presenter.onBackgroundClicked()
            }

            // Returns viewMode, so the tap counts as consumed only in view mode.
            return viewMode
        }

        override fun onDown(e: MotionEvent?): Boolean = true
        override fun onDoubleTap(e: MotionEvent?): Boolean = false
        override fun onLongPress(e: MotionEvent?) {}
        /**
         * A running page turn blocks new movement, while a running resize animation is cancelled
         * so the drag takes over.
         */
        private fun isRunning(): Boolean {
            return when {
                pageAnimator?.isRunning == true -> {
                    logger.debug("Movement ignored, change page animator is running.")
                    false
                }
                dimAnimator?.isRunning == true -> {
                    logger.debug("Change dim animator canceled, move page started.")
                    dimAnimator?.cancel()
                    true
                }
                else -> true
            }
        }

        private fun swipeSide(e1: MotionEvent, e2: MotionEvent): Side {
            val distance = e1.x - e2.x
            return if (rotating) {
                if (distance > 0) RIGHT else LEFT
            } else {
                if (distance > 0) LEFT else RIGHT
            }
        }

        /**
         * Positive distanceX, the finger moving left, maps to RIGHT.
         */
        private fun sideOfDelta(delta: Float): Side = if (delta > 0) RIGHT else LEFT

        /**
         * A rotation may begin only when the drag direction matches the current side and
         * transitionX rests at an end. For example, side LEFT with transitionX 0 and distanceX
         * negative qualifies.
         */
        private fun canDrag(distanceX: Float): Boolean = currentPageSide == sideOfDelta(distanceX) &&
                (transitionX == 0f || transitionX == -pageWidth.toFloat())

        /**
         * In TWO_PAGES, a drag toward the other side steps currentPage one page toward it. From
         * page 3 (left), a rightward-side drag moves to 4. A step outside 0 until pageCount blocks
         * the gesture instead.
         */
        private fun handleScroll(distanceX: Float) {
            if (mode == Mode.TWO_PAGES) {
                val page =
                    if (sideOfDelta(distanceX) != currentPageSide) {
                        currentPage + if (currentPageSide == LEFT) 1 else -1
                    }
                    else currentPage
                if (page >= 0 && page < pagesRenderer.pageCount) {
                    currentPage = page
                    alignTransitionX()
                } else {
                    allowed = false
                }
            }
            updatePageVisibility()
        }

        /**
         * Starts a page rotation and splits the current product view into the transition pages
         */
        private fun startRotation(distanceX: Float) {
            // Runs at most once per rotation because rotating stays true until resetRotation.
            if (!rotating) {
                if (mode == Mode.TWO_PAGES || canDrag(distanceX)) {
                    rotating = true
                    handleScroll(distanceX)
                    if (!allowed) {
                        return
                    }
                    if (mode == Mode.TWO_PAGES && sideOfPage(currentPage) != sideOfDelta(distanceX)) {
                        currentPage += if (sideOfPage(currentPage) == LEFT) 1 else -1
                    }
                    updateBackgroundsVisibility()
                    // The live product view is rendered to a bitmap and split, so the transition
                    // views start the turn showing exactly what was on screen.
                    if (productView.isReadyToDraw()) {
                        val (leftHalf, rightHalf) = productView.drawToBitmap().splitInHalf()
                        left2.setImageBitmapAndRecyclePreviousBitmap(leftHalf)
                        right2.setImageBitmapAndRecyclePreviousBitmap(rightHalf)
                    }
                }
            }
        }

        /**
         * While rotating the sign flips, and movement is scaled by 1.5. With pageWidth 400 and
         * transitionX 0, distanceX 20 (not rotating) gives -30, while distanceX -20 would give
         * +30, clamped to 0.
         */
        private fun dragPages(isRotating: Boolean, distanceX: Float) {
            val distX = if (isRotating) -distanceX else distanceX
            transitionX = min(max(transitionX - distX * 1.5f, -pageWidth.toFloat()), 0f)
        }

    }

    /**
     * Render bitmaps to all book view pages, according to the current page
     */
    private fun updateOrder() {
        if (pagesRenderer.pageCount == 0) return
        if (currentPage >= 0 && pagesRenderer.pageCount >= currentPage) {
            // The product view is rebound to the current page before the six page views are
            // re-rendered.
            pagesRenderer.bindRenderedPages(currentPage, productView)
        }
        PageInternalView.values().forEach {
            setupPage(it)
        }
    }

    /**
     * Rebinds only the product view unless transition views are included, in which case the four
     * non-transition views are also re-rendered.
     */
    private fun renderCurrentPages(includeTransitionViews: Boolean) {
        if (pagesRenderer.pageCount > 0) {
            if (currentPage >= 0 && pagesRenderer.pageCount >= currentPage) {
                pagesRenderer.bindRenderedPages(currentPage, productView)
            }
        }
        if (includeTransitionViews) {
            reloadHiddenPages()
        }
    }

    /**
     * Reload the pages of all views except the transition ones
     */
    private fun reloadHiddenPages() {
        PageInternalView.values()
            .filter { it != PageInternalView.LEFT_TRANSITION_VIEW && it != PageInternalView.RIGHT_TRANSITION_VIEW }
            .forEach {
                val index = pageIndexOf(it)
                if (index >= 0 && pagesRenderer.pageCount > index) {
                    // The full spread width (two page widths) is passed to the renderer.
                    pagesRenderer.renderPagesAt(index, pageWidth * 2)
                }
            }
    }

    private fun setupPage(page: PageInternalView) {
        val index = pageIndexOf(page)
        if (index >= 0 && pagesRenderer.pageCount > index) {
            pagesRenderer.renderPagesAt(index, pageWidth * 2)
        }
    }

    /**
     * Skipped during the resize animation; its end handler calls this again. Pages are re-laid out
     * only when the content size actually differs from the stored page size.
     */
    private fun onDimensionsSettled() {
        if (dimAnimator?.isRunning == true) {
            logger.debug("Product dim changed, animation is running")
            return
        }
        if (pageWidth != productView.contentView.width / 2 || pageHeight != productView.contentView.height) {
            logger.debug("Product dim changed")
            pageWidth = productView.contentView.width / 2
            pageHeight = productView.contentView.height
            layoutPages()
        }
    }

    private fun updatePageVisibility() {
        PageInternalView.values().forEach { setPageVisibility(it, true) }
    }

    private fun setPageVisibility(page: PageInternalView, visible: Boolean) {
        val index = pageIndexOf(page)
        val view = getPageView(page)
        // A view is hidden when asked, when its page index is outside 0 until pageCount, or while
        // the resize animation runs.
        val invisible =
            !visible ||
            index < 0 ||
            pagesRenderer.pageCount <= index ||
            dimAnimator?.isRunning == true
        view.visibility = if (invisible) INVISIBLE else VISIBLE
    }

    /**
     * Returns null when the page is not held by any of the six slots.
     */
    private fun getPageInternalViewAt(index: Int): PageInternalView? {
        return PageInternalView.values().firstOrNull { pageIndexOf(it) == index }
    }

    private fun sideOfPage(page: Int): Side = if (page % 2 == 1) LEFT else RIGHT

    /**
     * For currentPage 4 the base is 3: left bottom 1, left transition 3, left rotation 5, right
     * bottom 6, right transition 4, right rotation 2. The transition views hold the current
     * spread, and the others hold the pages revealed by turning forward or back.
     */
    private fun pageIndexOf(pageInternalView: PageInternalView): Int {
        // Left index of the current page
        val currentPageIndex = if (currentPageSide == LEFT) currentPage else currentPage - 1
        return when (pageInternalView) {
            PageInternalView.LEFT_BOTTOM_VIEW -> currentPageIndex - 2

            // Transition views
            PageInternalView.LEFT_TRANSITION_VIEW -> currentPageIndex

            // Rotating views
            PageInternalView.LEFT_ROTATION_VIEW -> currentPageIndex + 2

            PageInternalView.RIGHT_BOTTOM_VIEW -> currentPageIndex + 3

            PageInternalView.RIGHT_TRANSITION_VIEW -> currentPageIndex + 1

            PageInternalView.RIGHT_ROTATION_VIEW -> currentPageIndex - 1
        }
    }

    private fun onPagedChanged(pages: List<TwoProductPages>?, coverInfo: CoverInfo?) {
        logger.debug("On paged changed, pages size: ${pages?.size}")
        // True on the first call that delivers pages, when the renderer still had none.
        val initialized = pagesRenderer.pageCount == 0
        pagesRenderer.setPages(pages, coverInfo)
        updateOrder()
        if (initialized) {
            // A one-shot listener removes itself on the next layout, then sizes the book and
            // places the cover, backgrounds and pages once real dimensions exist.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    resizeBook(false)
                    setCoverBackground(coverInfo)
                    updateBackgroundsVisibility()
                    alignTransitionX()
                    updatePageBackgrounds()
                }
            })
        } else {
            setCoverBackground(coverInfo)
        }

    }

    /**
     * Left views pivot on their right edge and right views on their left edge, so rotationY turns
     * them around the spine.
     */
    private fun layoutPages() {
        getAnimationViews().forEach { view ->
            view.layoutParams = FrameLayout.LayoutParams(pageWidth, pageHeight, Gravity.CENTER_VERTICAL)
        }
        leftViews().forEach { view ->
            view.pivotX = pageWidth.toFloat()
            view.pivotY = pageHeight * 0.5f
            view.cameraDistance = -18000f
        }
        rightViews().forEach { view ->
            view.pivotX = 0f
            view.pivotY = pageHeight * 0.5f
            view.cameraDistance = -18000f
        }
        renderBackgrounds()
    }

    /**
     * Hide the bottom and rotation views and stack the views by depth
     */
    private fun placeTransitionViews() {
        listOf(left1, right1, left3, right3).forEach { it.invisible() }
        listOf(left2, right2, left3, right3).forEach { it.bringToFront() }
        // Bottom views get z 0, transition views 1 and rotation views 2, so a turning page draws
        // above the others.
        listOf(left1, right1).forEach { it.z = 0f }
        listOf(left2, right2).forEach { it.z = 1f }
        listOf(left3, right3).forEach { it.z = 2f }
    }

    private fun alignTransitionX() {
        transitionX = if (currentPageSide == LEFT) 0f else -pageWidth.toFloat()
    }

    /**
     * Order matters: pages are rebound for currentPage, transitionX is aligned, views are stacked,
     * positioned from transitionX, and then flattened.
     */
    private fun resetLayout() {
        updateOrder()
        alignTransitionX()
        placeTransitionViews()
        updatePageBackgrounds()
        resetRotation()
    }

    /**
     * Rotation views are hidden and set edge-on at ±90 degrees, so a new turn starts from the
     * spine.
     */
    private fun resetRotation() {
        listOf(
            PageInternalView.LEFT_BOTTOM_VIEW,
            PageInternalView.LEFT_TRANSITION_VIEW,
            PageInternalView.RIGHT_TRANSITION_VIEW,
            PageInternalView.RIGHT_BOTTOM_VIEW
        ).map { getPageView(it) }.forEach { view ->
            view.rotationY = 0f
            view.gradientRadio = 0f
        }
        rotating = false
        left3.invisible()
        right3.invisible()
        left3.rotationY = 90f
        right3.rotationY = -90f
    }

    /**
     * Update the horizontal position of the pages and the product view
     */
    private fun updatePageBackgrounds() {
        // Left views sit at the offset and right views one pageWidth further, so both halves move
        // together with the product view.
        val tx = transitionXOffset

        leftViews().forEach { view ->
            view.x = tx
        }

        rightViews().forEach { view ->
            view.x = pageWidth + tx
        }

        productView.x = tx
    }

    private fun updateBackgroundsVisibility() {
        // With 10 pages, the left background shows from page 2 and the right one up to page 8,
        // except page 8 while rotating.
        leftBackground.visibility = if (currentPage < 2) INVISIBLE else VISIBLE
        rightBackground.visibility =
            if (currentPage <= pagesRenderer.pageCount - 2 &&
                (!rotating || currentPage != pagesRenderer.pageCount - 2)) VISIBLE else INVISIBLE
    }

    /**
     * Posted, so it runs later on the main thread. Listeners are removed before being added again,
     * so repeated calls never stack duplicates.
     */
    private fun setupResizeListener() {
        post {
            if (!resizeBook(false)) {
                if (dimAnimator?.isRunning != true && !isSheetAnimating()) {
                    updateBackgroundsVisibility()
                }
            }
            resetLayout()
            showProductView()
            productView.contentView.removeOnLayoutChangeListener(dimensionsListener)
            productView.contentView.addOnLayoutChangeListener(dimensionsListener)
            removeOnLayoutChangeListener(resizeLayoutListener)
            addOnLayoutChangeListener(resizeLayoutListener)
        }
    }

    /**
     * Queues a resize when the view became shorter than a page, or when the computed page width
     * drifts by more than 5 px. Example: width 1000 × 0.94 × 0.5 = 470 against pageWidth 462
     * differs by 8.
     */
    private fun checkDimensions() {
        if (pagesRenderer.pageCount != 0 && autoResize &&
            (height < pageHeight || abs((width * multiplier() * 0.5f).toInt() - pageWidth) > 5)) {
            logger.debug(
                "BookView dimensions changed, heightDiff: ${height - pageHeight} widthDiff: " +
                    "${(width * multiplier() * 0.5f).toInt() - pageWidth}"
            )
            resizeChannel.offer(Unit)
        }
    }

    private fun refreshAfterModeChange() {
        logger.debug("Change mode requested")
        // During a sheet animation the signal is re-offered, so the debounced collector retries
        // after it.
        if (isSheetAnimating()) {
            logger.debug("Mode didn't change, current page is changing")
            resizeChannel.offer(Unit)
        } else {
            if (dimAnimator?.isRunning == true) {
                logger.debug("Cancel current animation, mode changed")
                dimAnimator?.cancel()
            }
            resizeBook(true)
        }
    }

    /**
     * Runs when a page animation ends or is cancelled; pages change only when asked, and views
     * rotate only if a turn was in progress.
     */
    private fun toggleSheetRotation(side: Side, changedCurrentSheet: Boolean) {
        if (changedCurrentSheet) {
            changePage(side)
            if (rotating) {
                swapPages(side)
            }
        }
        transitionX = if (side == LEFT) 0f else -pageWidth.toFloat()
        updatePageBackgrounds()
        resetRotation()
        showProductView()
    }

    private fun changePage(side: Side) {
        // Not rotating, RIGHT moves forward one page (panning within a spread). Rotating, or in
        // TWO_PAGES, LEFT moves forward. The result is clamped to 0 until pageCount - 1.
        val forward = side == LEFT && (rotating || mode == Mode.TWO_PAGES) || side == RIGHT && !rotating
        currentPage = (currentPage + if (forward) 1 else -1).coerceIn(0, max(pagesRenderer.pageCount - 1, 0))
    }

    /**
     * Rotate the page views so that the rotated page becomes the new transition page
     */
    private fun swapPages(side: Side) {
        // Going LEFT, the turned rotation view becomes the transition view and the old bottom
        // becomes the next rotation view; on the right the old transition becomes the rotation
        // view. The right branch mirrors this.
        if (side == LEFT) {
            val bottom = left1
            left1 = left2
            left2 = left3
            left3 = bottom
            val rotation = right3
            right3 = right2
            right2 = right1
            right1 = rotation
            // currentPage has already changed, so the posted renders use the new page mapping for
            // the two recycled views.
            post {
                setupPage(PageInternalView.LEFT_ROTATION_VIEW)
                setupPage(PageInternalView.RIGHT_BOTTOM_VIEW)
            }
        } else {
            val rotation = left3
            left3 = left2
            left2 = left1
            left1 = rotation
            val bottom = right1
            right1 = right2
            right2 = right3
            right3 = bottom
            post {
                setupPage(PageInternalView.LEFT_BOTTOM_VIEW)
                setupPage(PageInternalView.RIGHT_ROTATION_VIEW)
            }
        }
        renderCurrentPages(false)
        placeTransitionViews()
    }

    private fun showProductView() {
        productView.bringToFront()
        // The nested post hides the transition views only after the posted visibility change of
        // the product view has been handled.
        productView.post {
            productView.visible()
            productView.post {
                left2.invisible()
                right2.invisible()
            }
        }
    }

    private fun pageChangedAnimation() {
        if (rotating) {
            // With percentage 0.25 on a left page, left2 turns 45 degrees with gradients left1
            // 0.5, left2 0.5 and right2 0.25. Past half, the opposite page view takes over the
            // rotation.
            val percentage = rotationPercentage
            if (currentPageSide == LEFT && abs(percentage) < 0.5f) {
                right2.gradientRadio = percentage
                left1.gradientRadio = 1 - percentage * 2
                left2.gradientRadio = percentage * 2
                left2.rotationY = 180 * percentage
                setPageVisibility(PageInternalView.LEFT_TRANSITION_VIEW, true)
                setPageVisibility(PageInternalView.RIGHT_ROTATION_VIEW, false)
            } else if (currentPageSide == LEFT) {
                setPageVisibility(PageInternalView.LEFT_TRANSITION_VIEW, false)
                setPageVisibility(PageInternalView.RIGHT_ROTATION_VIEW, true)
                right2.gradientRadio = percentage
                right3.gradientRadio = 1 - percentage
                // At 0.75 this gives 315 degrees, the far half of the turn.
                right3.rotationY = 180 * (1 + percentage)
            } else if (currentPageSide == RIGHT && percentage < 0.5f) {
                left3.gradientRadio = percentage * 2
                left2.gradientRadio = 1 - percentage * 2
                right1.gradientRadio = percentage
                left3.rotationY = 180 * percentage
                setPageVisibility(PageInternalView.LEFT_ROTATION_VIEW, true)
                setPageVisibility(PageInternalView.RIGHT_TRANSITION_VIEW, false)
            } else {
                right1.gradientRadio = percentage
                right2.gradientRadio = 1 - percentage
                right2.rotationY = 180 * (1 + percentage)
                setPageVisibility(PageInternalView.LEFT_ROTATION_VIEW, false)
                setPageVisibility(PageInternalView.RIGHT_TRANSITION_VIEW, true)
            }
        }
        updatePageBackgrounds()
    }

    /**
     * Animate page change from transitionX to the given side
     */
    private fun animatePageTo(side: Side, notify: Boolean) {
        // Without a rotation, the first page cannot move left and the last page cannot move right.
        if ((currentPage == 0 && !rotating && side == LEFT)
            || (currentPage == pagesRenderer.pageCount - 1 && !rotating && side == RIGHT)) return

        val from = transitionX
        val to = if (side == LEFT) 0f else -pageWidth.toFloat()
        // At least 300 ms, plus 600 ms per full page of travel. With pageWidth 400, moving from
        // -100 to 0 gives 150, raised to 300; a full 400 gives 600.
        val duration = max(300L, (600 * (abs(max(from, to) - min(from, to)) / pageWidth)).toLong())

        val rotationAnimation = ValueAnimator.ofFloat(from, to)
        rotationAnimation.duration = duration
        rotationAnimation.addUpdateListener {
            transitionX = it.animatedValue as Float
            pageChangedAnimation()
        }
        rotationAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit

            // End and cancel both finish the turn, so state is consistent however the animation
            // stops.
            override fun onAnimationEnd(animation: Animator) {
                toggleSheetRotation(side, notify)
            }

            override fun onAnimationCancel(animation: Animator) {
                toggleSheetRotation(side, notify)
            }

            override fun onAnimationStart(animation: Animator) = Unit
        })
        rotationAnimation.start()
        pageAnimator = rotationAnimation
    }

    /**
     * Both backgrounds are hidden first. Without cover info they stay hidden; otherwise they are
     * sized to one page and positioned after the next post.
     */
    private fun setCoverBackground(coverInfo: CoverInfo?) {
        rightBackground.invisible()
        leftBackground.invisible()
        if (coverInfo != null) {
            val params = FrameLayout.LayoutParams(pageWidth, pageHeight, Gravity.CENTER_VERTICAL)
            leftBackground.layoutParams = params
            rightBackground.layoutParams = params
            renderBackgrounds()
            post {
                updatePageBackgrounds()
                updateBackgroundsVisibility()
            }
        }
    }

    private fun renderBackgrounds() {
        // The cover is rendered at spread width and split; a null bitmap leaves the backgrounds
        // unchanged.
        pagesRenderer.createCoverBitmap(pageWidth * 2, pageHeight)?.splitInHalf()?.let { (leftBmp, rightBmp) ->
            leftBackground.setBackgroundBitmap(leftBmp)
            rightBackground.setBackgroundBitmap(rightBmp)
        }
    }

    /**
     * With pageWidth 400, transitionX -100 gives 0.25. The value -400 is special-cased to 1
     * because the modulo would return 0.
     */
    private val rotationPercentage: Float
        get() = when {
            transitionX == -pageWidth.toFloat() -> 1f
            else -> (abs((transitionX % pageWidth) / pageWidth))
        }

    private fun leftViews() = listOf(leftBackground, left1, left2, left3)

    private fun rightViews() = listOf(rightBackground, right1, right2, right3)

    /**
     * TWO_PAGES uses a constant half-margin. In ONE_PAGE with width 1000, pageWidth 880 and margin
     * 60: range 380 and factor about 0.864. transitionX 0 gives 30, so the right page starts at
     * 910. transitionX -880 gives -30 - 760 = -790, so the right page starts at 90.
     */
    private val transitionXOffset: Float
        get() {
            val n = transitionX / pageWidth
            var offset = PAGE_MARGIN * 0.5f
            if (mode == Mode.ONE_PAGE) {
                val range = pageWidth - width * 0.5f
                val factor = 2 * range / pageWidth
                val shift = 1 + 2 * n
                offset = offset * shift + transitionX * factor
            }
            return offset
        }

    /**
     * Returns false without changing anything when the page width is unchanged or the product view
     * is not yet measured. Otherwise it returns true after either animating or directly laying out
     * the new size.
     */
    private fun resizeBook(animate: Boolean): Boolean {
        val previousWidth = pageWidth
        pageWidth = (width * multiplier() * 0.5f).toInt() // Real page width
        return when {
            previousWidth == pageWidth || productView.height == 0 || productView.width == 0 -> {
                logger.debug("BookView dims did't change, ignore the resize operation")
                false
            }
            else -> {
                pageHeight = productView.getPagesHeightFor(pageWidth)
                logger.debug("BookView resized, new dims ($pageWidth, $pageHeight) - animate change: $animate")
                val pagesWidth = (width * multiplier()).toInt()
                when {
                    // A snapshot of the product view is loaded into an overlay through Coil. That
                    // overlay is animated while the eight page and background views stay hidden.
                    animate && productView.isReadyToDraw() -> {
                        alignTransitionX()
                        pagesRenderer.bindProductPage(currentPage, productView)
                        val overlay = ImageView(context)
                        overlay.scaleType = ImageView.ScaleType.CENTER_CROP
                        val bmp = productView.drawToBitmap()
                        val loader = overlay.context.imageLoader
                        val request = ImageRequest.Builder(overlay.context)
                            .data(bmp)
                            .target(overlay)
                            .build()
                        loader.enqueue(request)
                        getAnimationViews().forEach { it.invisible() }
                        animateProductDimChange(
                            startWidth = productView.width,
                            finalWidth = pagesWidth,
                            startHeight = productView.height,
                            snapshot = overlay,
                            newTransitionX = transitionXOffset
                        )
                    }
                    else -> {
                        // Without animation, layout is applied at once and the size check is
                        // posted after the content relayouts.
                        layoutProductView(pagesWidth)
                        productView.contentView.post { onDimensionsSettled() }
                    }
                }
                true
            }
        }
    }

    private fun getAnimationViews() = leftViews() + rightViews()

    private fun layoutProductView(finalWidth: Int) {
        productView.layoutParams = FrameLayout.LayoutParams(finalWidth, productView.height, Gravity.CENTER_VERTICAL)
        layoutPages()
        updateBackgroundsVisibility()
        renderCurrentPages(true)
    }

    private fun animateProductDimChange(
        startWidth: Int,
        finalWidth: Int,
        startHeight: Int,
        snapshot: ImageView,
        newTransitionX: Float) {

        // Restores the final product layout and removes the snapshot, then after 300 ms rebuilds
        // the cover, pages and size check.
        val onDimChangeFinished = {
            productView.layoutParams = FrameLayout.LayoutParams(finalWidth, productView.height, Gravity.CENTER_VERTICAL)
            resetRotation()
            productView.visible()
            removeView(snapshot)
            snapshot.releaseBitmap()
            Runnable {
                renderBackgrounds()
                updateBackgroundsVisibility()
                pagesRenderer.bindRenderedPages(currentPage, productView)
                productView.refreshPages()
                productView.contentView.post { onDimensionsSettled() }
            }.also { productView.postDelayed(it, 300L) }
        }

        with (
            AnimatorSet().apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    // At the start, the snapshot covers the book while pages and the product view
                    // are already laid out at the final size behind it.
                    override fun onAnimationStart(animation: Animator) {
                        with (this@BookView) {
                            addView(snapshot)
                            snapshot.bringToFront()
                            productView.invisible()
                            layoutPages()
                            productView.layoutParams = FrameLayout.LayoutParams(finalWidth, productView.height, Gravity.CENTER_VERTICAL)
                            reloadHiddenPages()
                            updatePageBackgrounds()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) = Unit
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) = Unit
                    // A cancelled resize re-offers the signal, so the debounced collector tries
                    // the resize again.
                    override fun onAnimationCancel(animation: Animator) {
                        resizeChannel.offer(Unit)
                        onDimChangeFinished()
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) {
                        onDimChangeFinished()
                    }
                })
                setDuration(300)
                playTogether(
                    widthAnimator(startWidth, finalWidth, startHeight, snapshot),
                    positionAnimator(snapshot, newTransitionX))
            }
        ) {
            start()
            dimAnimator = this
        }
    }

    private fun positionAnimator(snapshot: ImageView, newTransitionX: Float) =
        ObjectAnimator.ofFloat(snapshot, "x", productView.x, newTransitionX)

    /**
     * Height follows width to keep the aspect ratio. From 940×600 to 1760 at halfway, dimX is 1350
     * and dimY is 600 × 1350 / 940 = 861.
     */
    private fun widthAnimator(startWidth: Int, finalWidth: Int, startHeight: Int, snapshot: ImageView) =
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val animatedValue = (it.animatedValue as Float)
                val dimX = ((finalWidth - startWidth) * animatedValue).toInt() + startWidth
                val dimY = startHeight * dimX / startWidth
                snapshot.layoutParams = FrameLayout.LayoutParams(dimX, dimY, Gravity.CENTER_VERTICAL)
            }
        }

    companion object {

        /**
         * Margin around the pages in pixels; MEASURE_EXTRA adds three margins to the measured
         * height.
         */
        @Px
        private val PAGE_MARGIN = 23.dpToPx
        @Px
        private val MEASURE_EXTRA = PAGE_MARGIN * 3
    }

    /**
     * Receives page, selection and album events; the instance is stored in the controller through
     * setProductPageViewCallback.
     */
    interface ProductPageViewCallback {
        fun onSelectionCleared()

        fun onItemSelected(item: SelectedItem?)

        fun onPageClicked(pageIndex: Int, page: ProductPage)

        fun onPageEdited(pageIndex: Int, page: ProductPage)

        fun onAlbumChanged(album: Album)

        fun onPageChanged(pageIndex: Int, page: ProductPage)

        fun onRefreshRequested()
    }
}
