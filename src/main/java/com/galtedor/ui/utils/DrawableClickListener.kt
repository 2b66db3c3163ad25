/*
 * Turns a tap on one compound drawable of a TextView into a click. onTouch waits for the finger to
 * lift and fetches the drawable at drawableIndex. The matching handle method then checks whether
 * the touch falls strictly inside that drawable's strip along its edge, measured inward from the
 * padding, and only then calls clickListener. The event is never consumed.
 */
package com.galtedor.ui.utils

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class DrawableClickListener(private val drawableIndex: Int, private val clickListener: View.OnClickListener)
    : View.OnTouchListener {

    private fun handleBottomClick(view: View, event: MotionEvent, drawable: Drawable) {
        // Example: height 100, paddingBottom 10 and a drawable 24 high give a band from 66 to 90,
        // and y must lie strictly between them.
        val viewLowerBound = view.height - view.paddingBottom
        val viewUpperBound = viewLowerBound - drawable.bounds.height()
        if (event.y > viewUpperBound && event.y < viewLowerBound) clickListener.onClick(view)
    }

    private fun handleLeftClick(view: View, event: MotionEvent, drawable: Drawable) {
        val viewUpperBound = view.paddingLeft
        val viewLowerBound = viewUpperBound + drawable.bounds.width()
        if (event.x > viewUpperBound && event.x < viewLowerBound) clickListener.onClick(view)
    }

    private fun handleRightClick(view: View, event: MotionEvent, drawable: Drawable) {
        val viewLowerBound = view.width - view.paddingRight
        val viewUpperBound = viewLowerBound - drawable.bounds.width()
        if (event.x > viewUpperBound && event.x < viewLowerBound) clickListener.onClick(view)
    }

    private fun handleTopClick(view: View, event: MotionEvent, drawable: Drawable) {
        val viewUpperBound = view.paddingTop
        val viewLowerBound = viewUpperBound + drawable.bounds.height()
        if (event.y > viewUpperBound && event.y < viewLowerBound) clickListener.onClick(view)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only the release of a touch is checked. An index outside 0..3 falls past the four-entry
        // compoundDrawables array, and a missing drawable does nothing.
        if (view is TextView && MotionEvent.ACTION_UP == event.actionMasked) {
            view.compoundDrawables[drawableIndex]?.let { drawable ->
                // Compound drawable order: left, top, right, bottom
                when(drawableIndex) {
                    0 -> handleLeftClick(view, event, drawable)
                    1 -> handleTopClick(view, event, drawable)
                    2 -> handleRightClick(view, event, drawable)
                    3 -> handleBottomClick(view, event, drawable)
                }
            }
        }
        // Returning false leaves the event to the TextView's own touch handling.
        return false
    }
}
