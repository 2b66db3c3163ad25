package com.galtedor.ui.utils

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

@Suppress("SpellCheckingInspection")
abstract
/**
 * Handles touch for a [DrawableTouchListener.drawableIndex] drawable in a TextView.
 *
 * @param[touchSlop] is used to get bounds so that eg a touch on the text is not handles as drawable touch
 */
class DrawableTouchListener(
    private val drawableIndex: Int,
    private val touchSlop: Int,
) : View.OnTouchListener {
    /**
     * The first drawable found is kept for the listener's lifetime, so later changes to the
     * TextView's compound drawables are not seen.
     */
    private var cachedDrawable: Drawable? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Drawable at [drawableIndex] of the TextView, cached after the first lookup
        val drawableToTouch = cachedDrawable
            ?: (v as? TextView)?.compoundDrawables?.get(drawableIndex)
                ?.also { cachedDrawable = it }
        // If we didn't touch down or haven't found the drawable we shouldn't consume the event
        if (event.action != MotionEvent.ACTION_DOWN || drawableToTouch == null) return false

        // Touch coordinates are relative to the view, matching the width and padding used for the
        // hit box.
        val touchX = event.x.toInt()
        val touchY = event.y.toInt()

        val isTouchOnDrawable = isTouchOnDrawable(
            touchX = touchX,
            touchY = touchY,
            view = v,
            drawableBounds = drawableToTouch.bounds,
            touchSlop = touchSlop,
        )

        // onDrawableTouched runs only for touches inside the box, and its result decides whether
        // the event is consumed.
        return isTouchOnDrawable && onDrawableTouched()
    }

    /**
     * Return true if drawable is being touched.
     */
    @Suppress("LongParameterList")
    abstract fun isTouchOnDrawable(
        touchX: Int,
        touchY: Int,
        view: View,
        drawableBounds: Rect,
        touchSlop: Int,
    ): Boolean

    /**
     * Called when drawable is touched.
     *
     * @return boolean indicating whether the press event was consumed.
     */
    abstract fun onDrawableTouched(): Boolean

    abstract class RightDrawableTouchListener(touchSlop: Int = 30) :
        // 2 is the right compound drawable
        DrawableTouchListener(drawableIndex = 2, touchSlop = touchSlop) {
        /**
         * Slop widens the box on every side, e.g. width 400, paddingRight 20, drawable 48, slop 30
         * accepts x from 302 to 410.
         */
        override fun isTouchOnDrawable(
            touchX: Int,
            touchY: Int,
            view: View,
            drawableBounds: Rect,
            touchSlop: Int
        ) = touchX >= view.width - view.paddingRight - drawableBounds.width() - touchSlop &&
            touchX <= view.width - view.paddingRight + touchSlop &&
            touchY >= view.paddingTop - touchSlop &&
            touchY <= view.height - view.paddingBottom + touchSlop
    }
}
