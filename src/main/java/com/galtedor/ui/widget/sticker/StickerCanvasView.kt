/*
 * Draws a set of sticker bitmaps over a view and lets the user select, drag and pinch-scale them,
 * keeping each sticker's domain metadata in step with the screen. Metadata stores position and
 * height as percentages of the view size. layoutPlacements turns them into pixel geometry on each
 * UiStickerPlacement, and saveToMetadata writes the pixels back when a drag ends. Bitmaps come
 * from a shared memory cache or are loaded on the io scheduler by bitmapTask, then applied on the
 * main thread, keyed by image URI. Touches flow from onTouchEvent to handleTap or handleTouch, and
 * each committed change is reported through StickerUpdateListener with the full metadata list.
 * setEditable(false) drops the scale detector, which turns off the selection halo, pinching and
 * dragging.
 */
package com.galtedor.ui.widget.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.galtedor.App
import com.galtedor.R
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.ui.model.sticker.UiStickerPlacement
import com.galtedor.ui.model.sticker.toDomainMetadara
import com.galtedor.ui.model.sticker.toUi
import com.galtedor.services.images.BitmapCache
import com.galtedor.services.images.ThumbnailProvider
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Canvas for sticker placement
 * will bind UI sticker to meta sticker *in memory*
 *
 * @code bound sticker should be used for loading and placement
 * @code meta sticker should be used ad domain object (eg for updating)
 */
class StickerCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Position in the sorted placements list, not the metadata indexInList; -1 means nothing is
     * selected.
     */
    private var selectedIndex = -1
    /**
     * Limits passed to UiStickerPlacement.translate during a drag; setStickers replaces this
     * default.
     */
    private var bounds: RectF = RectF(0f, 0f, 100f, 100f)
    private val placements: MutableList<UiStickerPlacement> = mutableListOf()
    private val logger: Logger = LogManager.instance.get("StickerCanvasView")
    private val bitmapTask = createBitmapTask()
    /**
     * Bitmaps keyed by sticker image URI; drawPlacement draws nothing for a sticker whose URI is
     * missing here.
     */
    private var stickerBitmaps: Map<String, Bitmap> = emptyMap()
    private val bitmapPaint = Paint()
    private val tintPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Non-null only while editable; isReadOnly and the drag check in handleTouch both depend on
     * it.
     */
    private var scaleDetector: ScaleGestureDetector? = null

    var stickerUpdateListener: StickerUpdateListener? = null
    var showPlaceholders = false

    private val borderPaint = Paint()

    /**
     * Set when a running bitmap load is cancelled on detach, so onAttachedToWindow can start it
     * again.
     */
    private var needsReload = false

    /**
     * Where the current gesture went down; a release within 5 px of it on both axes counts as a
     * tap in handleTouch.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Start of the gesture for the touch-slop check in ACTION_MOVE.
     */
    private var touchStartPoint: Pair<Float, Float>? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Time of the last ACTION_DOWN; onTouchEvent compares the release time against it and the tap
     * timeout.
     */
    private var lastTapTime: Long = 0

    init {
        lastTapTime = System.currentTimeMillis()

        // SRC_IN paints every non-transparent pixel of a bitmap drawn with this paint in the tint
        // color and keeps its alpha, giving a solid silhouette for the selection halo.
        tintPaint.colorFilter =
            PorterDuffColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.sticker_tint
                ), PorterDuff.Mode.SRC_IN
            )

        borderPaint.color = 0xff000000.toInt()
        borderPaint.strokeWidth = 1f
        borderPaint.style = Paint.Style.STROKE
    }

    /**
     * orders placements by their index in the sticker list
     */
    private object IndexComparator : Comparator<UiStickerPlacement> {
        /**
         * Sorting with this puts placements in metadata list order, so later stickers are drawn
         * over earlier ones and win hit tests.
         */
        override fun compare(placement1: UiStickerPlacement, placement2: UiStickerPlacement): Int {
            return placement1.stickerMetadata.indexInList.compareTo(placement2.stickerMetadata.indexInList)
        }
    }

    private val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // handleTouch only feeds the detector after selectedIndex has been made non-negative.
            val sticker = placements[selectedIndex]

            // The combined factor is clamped to 0.2..4: a current factor of 3.5 pinched by 1.5
            // gives 5.25, which is stored as 4.
            val scaled = sticker.scale(max(0.2f, min(sticker.scaleFactor * detector.scaleFactor, 4f)))

            if (scaled) {
                invalidate()
            }

            // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
            // accumulating the pinch until a scale is accepted.
            return scaled
        }
    }

    /**
     * uses canvas dimensions to determine sticker position
     */
    private fun layoutPlacements(left: Int, top: Int, right: Int, bottom: Int) {

        // Metadata is in percent of the view, so one unit is width/100 pixels: on an 800 x 600
        // view a sticker with left 25, top 10 and height 20 lands at x 200, y 60 and is 120 px
        // tall.
        val xCoef: Float = width.toFloat() / 100f
        val yCoef: Float = height.toFloat() / 100f

        placements.forEach {

            it.positionX = it.stickerMetadata.left * xCoef
            it.positionY = it.stickerMetadata.top * yCoef
            it.height = it.stickerMetadata.height * yCoef
            // Width comes from height and aspect ratio, not the view width, so stickers keep their
            // shape whatever the view's proportions.
            it.width = it.height * it.stickerMetadata.aspectRatio
            // Only the canvas size uses the passed edges; the coefficients above use the view's
            // current width and height.
            it.canvasWidth = right - left
            it.canvasHeight = bottom - top
        }
    }

    /**
     * Inverse of layoutPlacements: on an 800 px wide view an x of 200 becomes left 25. Width is
     * not written back because layout derives it from height and aspect ratio.
     */
    private fun saveToMetadata() {
        val xCoef: Float = width.toFloat() / 100f
        val yCoef: Float = height.toFloat() / 100f

        placements.forEach {
            it.stickerMetadata.left = it.positionX / xCoef
            it.stickerMetadata.top = it.positionY / yCoef
            it.stickerMetadata.height = it.height / yCoef
            // A zero height would give the sticker no size on the next layout, so it is logged.
            if (it.stickerMetadata.height == 0f) {
                logger.error("metasticker height is zero and uisticker height = " + it.height)
            }
        }
    }


    /**
     * The size limit is part of the key so thumbnails of one image at different sizes are cached
     * separately.
     */
    private fun cacheKey(metaSticker: StickerMetadata, maxImagePixels: Int): String {

        return "sticker_" + metaSticker.sticker.imageUri + "_" + maxImagePixels;
    }


    /**
     * Maps the metadata list to bitmaps on the io scheduler and hands the result back on the main
     * thread to applyBitmaps; on failure the error is logged and the bitmaps already shown stay.
     */
    private fun createBitmapTask(): AsyncTask<Map<String, Bitmap>, List<StickerMetadata>> {

        return AsyncTask(
                "StickerCanvasView_loadImage",
                null,
                { stickersMetadata: List<StickerMetadata> ->
                    Single.just(stickersMetadata)
                        .observeOn(Schedulers.io())
                        .map { findOrLoadBitmaps(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                },
                { stickerBitmaps: Map<String, Bitmap> -> applyBitmaps(stickerBitmaps, null) },
                { error: Throwable ->
                    logger.error(error, "Failed to load sticker bitmaps")
                    applyBitmaps(null, error)
                })
    }


    /**
     * Euclidean distance, e.g. from (0, 0) to (3, 4) it is 5.
     */
    private fun distanceFromPoint(p: Pair<Float, Float>, x2: Float, y2: Float) =
        sqrt(
            (p.first - x2)
                .toDouble()
                .pow(2) +
                (p.second - y2)
                    .toDouble()
                    .pow(2)
        ).toFloat()

    private fun drawPlacement(canvas: Canvas, index: Int) {
        val uiSticker = placements[index]
        val bitmap: Bitmap? = stickerBitmaps[uiSticker.stickerMetadata.sticker.imageUri]
        // k is how many bitmap pixels map to one pixel of getPrimaryWidth(); without a bitmap it
        // is 1 and nothing is drawn anyway.
        val k = if (bitmap != null) {
            (bitmap.width.toFloat() / uiSticker.getPrimaryWidth())
        } else {
            1.0f
        }
        // Dividing by k makes the drawn width getPrimaryWidth() times scaleFactor: a 400 px bitmap
        // with primary width 200 gives k 2, and with scaleFactor 1.5 the factor is 0.75, drawing
        // it 300 px wide.
        val factor = uiSticker.scaleFactor / k
        if (index == selectedIndex && !isReadOnly()) {
            canvas.save()

            // Translating before scaling keeps the position in view pixels while the bitmap is
            // drawn in its own pixel units.
            canvas.translate(uiSticker.positionX, uiSticker.positionY)
            canvas.scale(factor, factor)

            if (bitmap != null) {
                canvas.save()

                // The tinted copy is enlarged 5 % around the bitmap's center and drawn first, so
                // only its rim shows around the normal bitmap drawn on top; the inner save/restore
                // keeps this extra scale off that second draw.
                canvas.scale(1.05F, 1.05F, bitmap.width / 2f, bitmap.height / 2f)
                canvas.drawBitmap(bitmap, 0f, 0f, tintPaint)

                canvas.restore()
            }

            if (bitmap != null) {

                canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
            }

            canvas.restore()

        } else {

            // save/restore keep each sticker's translation and scale from carrying over to the
            // next one.
            canvas.save()

            canvas.translate(uiSticker.positionX, uiSticker.positionY)
            canvas.scale(factor, factor)

            if (bitmap != null) {

                canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
            }

            canvas.restore()
        }
    }

    /**
     * Turns a metadata indexInList into a position in placements, or -1 when no placement has it.
     */
    private fun indexOfMetadata(metaStickerIndex: Int) =
        placements.indexOfFirst { it.stickerMetadata.indexInList == metaStickerIndex }

    /**
     * perform hit-test of touch event to all stickers
     * @return index of touched sticker in list or -1 if none was hit
     */
    private fun findPlacementAt(event: MotionEvent): Int {
        // Walks from the end because later placements are drawn on top, so the visually topmost
        // sticker is hit first.
        for (i in placements.indices.reversed()) {
            if (hitTest(event, placements[i])) {

                return i
            }
        }
        return -1
    }

    /**
     * handle tap/click
     */
    private fun handleTap(event: MotionEvent) {
        val foundIndex = findPlacementAt(event)

        // A hit always reselects and reports, even when the same sticker is tapped again.
        if (foundIndex > -1) {
            selectedIndex = foundIndex
            stickerUpdateListener?.onSelectionChanged(placements[foundIndex].stickerMetadata.indexInList)
            stickerUpdateListener?.onStickersChanged(placements.toDomainMetadara())
            invalidate()
        } else {

            // A miss only notifies when something was selected; tapping empty space with nothing
            // selected does nothing.
            if (foundIndex != selectedIndex) {
                // deselected current

                selectedIndex = foundIndex
                stickerUpdateListener?.onSelectionChanged(null)
                invalidate()
            }
        }
    }


    private fun handleTouch(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // With nothing selected, the sticker under the finger becomes active without notifying the
        // listener; with none there, false is returned and the event is not consumed.
        if (selectedIndex < 0) selectedIndex = findPlacementAt(event)
        if (selectedIndex < 0) return false

        val uiSticker: UiStickerPlacement = placements[selectedIndex]

        // Every event reaches the pinch detector first, so a two-finger gesture is seen before the
        // drag logic below.
        scaleDetector?.onTouchEvent(event)

        when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {

                uiSticker.lastTouchX = x
                uiSticker.lastTouchY = y
                uiSticker.pointerId = event.getPointerId(0)
                uiSticker.isValid = true

                touchDownX = x
                touchDownY = y

                // Keeps a scrolling parent from taking over the gesture while a sticker is
                // dragged.
                parent.requestDisallowInterceptTouchEvent(true)
                touchStartPoint = Pair<Float, Float>(x, y)
            }

            MotionEvent.ACTION_MOVE -> {

                // Moves within touchSlop of the start point are ignored; with no recorded start
                // the current point is used, the distance is 0 and the move is dropped.
                if (distanceFromPoint(touchStartPoint ?: Pair(x, y), x, y) < touchSlop) return false
                if (!uiSticker.isValid) return false

                // The tracked pointer is looked up by id because its index shifts as other fingers
                // go up and down.
                val pointerIndex = event.findPointerIndex(uiSticker.pointerId)

                val currentX = event.getX(pointerIndex)
                val currentY = event.getY(pointerIndex)

                // Dragging is skipped during a pinch and also when read-only: with a null detector
                // the comparison is null == false, which is false.
                if (scaleDetector?.isInProgress == false) {

                    if (uiSticker.translate(currentX, currentY, bounds, 1.05f)) {
                        invalidate()
                    }
                }
                // Last touch is updated even when nothing moved, so the next move is measured from
                // here.
                uiSticker.lastTouchX = currentX
                uiSticker.lastTouchY = currentY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                // A release within 5 px of the down point is a tap; anything else ends a drag, so
                // positions are written back as percentages and the new state is reported.
                if (abs(event.x - touchDownX) < 5f && abs(event.y - touchDownY) < 5f) {

                    handleTap(event)
                } else {
                    uiSticker.invalidatePointer()
                    saveToMetadata()

                    stickerUpdateListener?.onSelectionChanged(placements[selectedIndex].stickerMetadata.indexInList)
                    stickerUpdateListener?.onStickersChanged(placements.toDomainMetadara())
                }

                touchDownX = event.x
                touchDownY = event.y

                // Hands interception back to the parent once the gesture is over.
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_POINTER_UP -> {

                // Extracts the index of the pointer that went up from the action bits.
                val pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr
                    MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == uiSticker.pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    // Only pointers 0 and 1 are considered: the other one takes over, and the last
                    // touch point moves to it so the next move does not jump.
                    uiSticker.lastTouchX = event.getX(newPointerIndex)
                    uiSticker.lastTouchY = event.getY(newPointerIndex)
                    uiSticker.pointerId = event.getPointerId(newPointerIndex)
                    uiSticker.isValid = true
                }
            }
        }
        return true
    }

    /**
     * @return hit on a sticker true if coordinates of event are placed on sticker bounds
     */
    private fun hitTest(event: MotionEvent, uiSticker: UiStickerPlacement): Boolean {
        // Edges count as hits; the rectangle uses the placement's layout width and height.
        return event.x >= uiSticker.positionX &&
            event.y >= uiSticker.positionY &&
            event.x <= uiSticker.positionX + uiSticker.width &&
            event.y <= uiSticker.positionY + uiSticker.height
    }

    private fun isReadOnly(): Boolean {
        return scaleDetector == null
    }

    /**
     * Runs on the io scheduler from bitmapTask, but on the calling thread when setStickers runs
     * while not editable. Misses are loaded with getThumbnail and cached; results are keyed by
     * URI, so stickers sharing an image share one entry.
     */
    private fun findOrLoadBitmaps(stickers: List<StickerMetadata>): Map<String, Bitmap> {
        val bitmaps: MutableMap<String, Bitmap> = mutableMapOf()
        val imageLoader = getImageLoader()
        val imageCache = getImageCache()
        val maxImagePixels = getMaxImagePixels()
        stickers.forEach {

            val imageUri: String = it.sticker.imageUri
            val memCacheId = cacheKey(it, maxImagePixels)

            var bitmap = imageCache[memCacheId]
            if (bitmap == null) {
                bitmap = imageLoader.getThumbnail(imageUri, maxImagePixels)

                imageCache.put(memCacheId, bitmap)
            }

            bitmaps[imageUri] = bitmap
        }


        return bitmaps.toMap()
    }

    fun selectSticker(index: Int) {

        // index is a metadata indexInList; an unknown one maps to -1 and clears the selection. The
        // listener is not notified here.
        val targetIndex:Int = if (index > -1) indexOfMetadata(index) else -1

        if (targetIndex != selectedIndex) {
            selectedIndex = targetIndex
            invalidate()
        }
    }

    fun setEditable(editable: Boolean) {
        scaleDetector = when (editable) {

            true -> ScaleGestureDetector(context, scaleListener)
            false -> null
        }

        // notEditable is read only by setStickers, to choose synchronous loading.
        notEditable = !editable
    }

    private fun sortPlacements() {

        placements.sortWith(IndexComparator)
    }

    private var notEditable = false

    /**
     * replaces the placed stickers and loads their bitmaps
     */
    fun setStickers(metaStickers: MutableList<StickerMetadata>, bounds: RectF) {

        // Cancels any load still running for the previous list before starting over.
        bitmapTask.cancel()
        this.bounds = bounds

        // While not editable, bitmaps are loaded here and the call waits for every thumbnail, so
        // the first draw already has them.
        if (notEditable) {
            stickerBitmaps =
                findOrLoadBitmaps(
                    metaStickers
                )
        } else {
            // While editable, loading runs in the background; until it finishes the current
            // bitmaps are kept, or, if there are none, whatever the cache already holds is shown.
            bitmapTask.execute(metaStickers)
            stickerBitmaps = if (stickerBitmaps.isNotEmpty()) {
                stickerBitmaps
            } else {
                findCachedBitmaps(
                    metaStickers
                )
            }
        }
        // Placements are rebuilt and sorted by indexInList; selectedIndex is left as it was and
        // now counts positions in the new list.
        placements.clear()
        metaStickers.forEach { placements.add(it.toPlacement()) }
        sortPlacements()

        // Uses the current view size; before the first layout this is 0, and onLayout runs
        // layoutPlacements again with the real size.
        layoutPlacements(0, 0, width, height)
        invalidate()
        traceStickers()
    }


    /**
     * Cache-only lookup: stickers whose thumbnail is not cached are left out and draw nothing
     * until the background load delivers them.
     */
    private fun findCachedBitmaps(stickers: List<StickerMetadata>): Map<String, Bitmap> {
        val bitmaps: MutableMap<String, Bitmap> = mutableMapOf()
        val imageCache = getImageCache()
        val maxImagePixels = getMaxImagePixels()
        stickers.forEach {

            val imageUri: String = it.sticker.imageUri
            val memCacheId = cacheKey(it, maxImagePixels)

            val cached = imageCache[memCacheId]
            if (cached != null) {
                bitmaps[imageUri] = cached
            }
        }


        return bitmaps.toMap()
    }

    /**
     * A null map, as passed on error, leaves the current bitmaps untouched.
     */
    private fun applyBitmaps(bitmaps: Map<String, Bitmap>?, error: Throwable?) {
        bitmaps?.let {

            stickerBitmaps = bitmaps
            invalidate()
        }
    }

    private fun StickerMetadata.toPlacement(): UiStickerPlacement {

        // Pixel geometry is filled in by layoutPlacements, which setStickers calls right after
        // building placements.
        return UiStickerPlacement(
            this.toUi(),
            0f,
            0f,
            0f,
            0f
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super runs first so standard click handling still happens; its result is returned only
        // for quick taps.
        val result = super.onTouchEvent(event)
        when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {

                lastTapTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_UP -> {

                // A release within the tap timeout is handled as a tap and skips handleTouch;
                // ACTION_DOWN still falls through to handleTouch to start tracking.
                if (System.currentTimeMillis() - lastTapTime <= ViewConfiguration.getTapTimeout()) {

                    handleTap(event)
                    return result
                }
            }
        }

        return handleTouch(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawn in list order, so later placements paint over earlier ones.
        for (i in placements.indices) {
            drawPlacement(canvas, i)
        }
    }

    /**
     * arranges uiStickers for the new view size
     * @code metaStickers stay unchanged
     */
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // Pixel geometry is recomputed from the unchanged metadata on every layout.
        layoutPlacements(left, top, right, bottom)
    }

    /**
     * Logs each sticker's id and indexInList, at debug level for the selected one and verbose for
     * the rest.
     */
    private fun traceStickers() {

        placements.forEachIndexed { index: Int, sticker: UiStickerPlacement ->
            if (index == selectedIndex) {

                logger.debug("trace sticker #" + sticker.stickerMetadata.sticker.stickerId + " has indexInList = " + sticker.stickerMetadata.indexInList)
            } else {

                logger.verbose("trace sticker #" + sticker.stickerMetadata.sticker.stickerId + " has indexInList = " + sticker.stickerMetadata.indexInList)
            }
        }
    }

    private fun getImageCache(): BitmapCache {

        return App.instance.memoryCache
    }

    private fun getImageLoader(): ThumbnailProvider {

        return App.instance.thumbnailProvider
    }

    private fun getMaxImagePixels(): Int {

        // This size limit feeds both thumbnail loading and every cache key.
        return App.instance.thumbnailCount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Restarts the load cancelled on detach, rebuilding the metadata list from the current
        // placements.
        if (needsReload) {
            bitmapTask.execute(placements.toDomainMetadara())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Only a load still running is cancelled and marked for reload; a finished one needs
        // nothing.
        if (bitmapTask.isRunning) {
            // reload upon re-attachment only
            needsReload = true
            bitmapTask.cancel()
        }
    }

    /**
     * receives selection and sticker changes made on the canvas
     */
    interface StickerUpdateListener {
        /**
         * selected sticker changed, null when nothing is selected
         */
        fun onSelectionChanged(index: Int?)

        /**
         * notify of changes with the current sticker metadata
         */
        fun onStickersChanged(metaStickers: List<StickerMetadata>)
    }
}
