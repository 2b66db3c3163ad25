package com.galtedor.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Pages change only from code. Touch input never swipes.
 */
class DeactivatedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Not intercepting leaves touches to the current page's children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    /**
     * Returning false leaves the touch unconsumed, so it passes back to the parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Never allow swiping to switch between pages
        return false
    }
}
