/*
 * Draws a vertical scrollbar (an optional track and a thumb) over the list after its items are
 * drawn, and lets the user drag the thumb to scroll. Each draw and each touch down works out the
 * thumb's place again from the list's scroll range and offset and stores it in thumbTop and
 * thumbHeight; the hit test and the section title read those values. A touch down on the thumb
 * starts a drag, after which the whole gesture is intercepted: moves scroll the list, and up or
 * cancel ends the drag. The constructor registers the object as both decoration and touch
 * listener, so building it attaches it.
 */
package com.galtedor.ui.utils.recyclerview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.MotionEvent
import androidx.annotation.Px
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.utils.recyclerview.sections.SectionHeaderProvider

/**
 * A draggable vertical scrollbar drawn over the list, in the manner of RecyclerView's own fast
 * scroller. While the thumb is dragged, the title of the section at the top of the list is shown
 * beside it. The list scrolls only vertically, so the horizontal drawables are kept but not drawn.
 */
class FastScroller(
    private val recyclerView: RecyclerView,
    private val verticalThumbDrawable: StateListDrawable,
    private val verticalTrackDrawable: Drawable?,
    private val horizontalThumbDrawable: StateListDrawable,
    private val horizontalTrackDrawable: Drawable?,
    @Px private val defaultWidth: Int,
    @Px private val scrollbarMinimumRange: Int,
    @Px private val margin: Int,
    private val sectionHeaderProvider: SectionHeaderProvider
) : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {

    /**
     * When false, nothing is drawn and no touch is intercepted.
     */
    private var enabled = true
    /**
     * Changed only through setDragging, which keeps it in step with the thumb's pressed state.
     */
    private var dragging = false
    /**
     * thumbTop and thumbHeight are pixels from the list's top, written only when updateThumb
     * returns true; otherwise they keep their last values.
     */
    private var thumbTop = 0
    private var thumbHeight = 0

    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // Text is twice the scrollbar width, for example 16px text for an 8px bar;
        // drawSectionTitle also pads with that width.
        textSize = defaultWidth * 2f
    }
    private val titleBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
    }
    private val titleRect = RectF()

    init {
        recyclerView.addItemDecoration(this)
        recyclerView.addOnItemTouchListener(this)
    }

    /**
     * Turning it off during a drag ends the drag, so the thumb loses its pressed look and the next
     * gesture goes to the list; invalidate shows or hides the bar at once.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            setDragging(false)
        }
        recyclerView.invalidate()
    }

    private val isLayoutRtl: Boolean
        get() = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL

    /**
     * Works out the thumb's place from the list's scroll state. False when there is nothing to
     * scroll or the list is too short for a scrollbar.
     */
    private fun updateThumb(): Boolean {
        val visibleLength = recyclerView.height
        val contentLength = recyclerView.computeVerticalScrollRange()
        if (contentLength - visibleLength <= 0 || visibleLength < scrollbarMinimumRange) {
            return false
        }
        val offset = recyclerView.computeVerticalScrollOffset()
        // Thumb length is the visible share of the content: height 1000 and range 4000 give 250,
        // and never more than the height.
        thumbHeight = minOf(visibleLength, visibleLength * visibleLength / contentLength)
        // Maps the centre of the visible window onto the view: offset 1500 gives 1000 * (1500 +
        // 500) / 4000 = 500, so thumbTop = 500 - 125 = 375, clamped to 0..750.
        val centerY = (visibleLength * (offset + visibleLength / 2f) / contentLength).toInt()
        thumbTop = (centerY - thumbHeight / 2).coerceIn(0, visibleLength - thumbHeight)
        return true
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!enabled || !updateThumb()) return

        // The bar sits on the left edge in RTL and on the right edge otherwise.
        val left = if (isLayoutRtl) 0 else recyclerView.width - defaultWidth
        verticalTrackDrawable?.setBounds(left, 0, left + defaultWidth, recyclerView.height)
        verticalTrackDrawable?.draw(canvas)
        verticalThumbDrawable.setBounds(left, thumbTop, left + defaultWidth, thumbTop + thumbHeight)
        verticalThumbDrawable.draw(canvas)

        if (dragging) {
            drawSectionTitle(canvas, left)
        }
    }

    private fun drawSectionTitle(canvas: Canvas, thumbLeft: Int) {
        // Uses the first attached child; no title is drawn when there are no children, its adapter
        // position is unknown, or the provider returns null.
        val firstChild = recyclerView.getChildAt(0) ?: return
        val position = recyclerView.getChildAdapterPosition(firstChild)
        if (position == RecyclerView.NO_POSITION) return
        val title = sectionHeaderProvider.getSectionTitle(position) ?: return

        val padding = defaultWidth.toFloat()
        val textWidth = titlePaint.measureText(title)
        val height = titlePaint.textSize + 2 * padding
        val width = textWidth + 2 * padding
        // The box is centred on the thumb's centre and kept inside the list; maxOf keeps the upper
        // bound at least 0 for a list shorter than the box, because coerceIn throws when the
        // bounds cross.
        val top = (thumbTop + thumbHeight / 2f - height / 2).coerceIn(0f, maxOf(0f, recyclerView.height - height))
        // The box goes on the side toward the list content, one padding away from the bar: left of
        // it in LTR, right of it in RTL.
        val rectLeft = if (isLayoutRtl) thumbLeft + defaultWidth + padding else thumbLeft - padding - width
        titleRect.set(rectLeft, top, rectLeft + width, top + height)
        canvas.drawRoundRect(titleRect, padding, padding, titleBackgroundPaint)
        // ascent is negative, so subtracting it puts the top of the text at top + padding.
        canvas.drawText(title, rectLeft + padding, top + padding - titlePaint.ascent(), titlePaint)
    }

    private fun isOnThumb(x: Float, y: Float): Boolean {
        // The hit area is the whole bar column across and the thumb's span down, edges included.
        val onThumbColumn = if (isLayoutRtl) x <= defaultWidth else x >= recyclerView.width - defaultWidth
        return onThumbColumn && y >= thumbTop && y <= thumbTop + thumbHeight
    }

    private fun setDragging(dragging: Boolean) {
        this.dragging = dragging
        // A StateListDrawable thumb can show a pressed look while dragged.
        verticalThumbDrawable.state = if (dragging) PRESSED_STATE else EMPTY_STATE
    }

    /**
     * Scrolls so the thumb's centre follows y; the track runs from margin to the height less margin.
     */
    private fun scrollTo(y: Float) {
        val height = recyclerView.height
        val trackLength = height - 2 * margin
        if (trackLength <= 0) return
        // With margin 10 and height 1010 the track is 990, so y = 505 gives 0.5; with range 4000
        // the scroll range is 2990 and the target offset 1495.
        val fraction = ((y - margin) / trackLength).coerceIn(0f, 1f)
        val scrollRange = recyclerView.computeVerticalScrollRange() - height
        if (scrollRange <= 0) return
        val target = (fraction * scrollRange).toInt()
        val delta = target - recyclerView.computeVerticalScrollOffset()
        if (delta != 0) {
            recyclerView.scrollBy(0, delta)
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (!enabled) return false
        // updateThumb runs first because the list may have scrolled since the last draw.
        if (e.actionMasked == MotionEvent.ACTION_DOWN && updateThumb() && isOnThumb(e.x, e.y)) {
            setDragging(true)
            recyclerView.invalidate()
        }
        // Once a drag has started this stays true until up or cancel, so the rest of the gesture
        // comes to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!dragging) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> scrollTo(e.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setDragging(false)
        }
        // Redraws so the thumb and the title follow the new offset.
        recyclerView.invalidate()
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    private companion object {
        val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
        val EMPTY_STATE = intArrayOf()
    }
}
