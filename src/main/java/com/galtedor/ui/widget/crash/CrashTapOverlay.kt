/*
 * Throws a RuntimeException when its full-size child view gets five taps in a row, each less than
 * 800 ms after the one before. Clicks on the child go to registerClick, which keeps the last tap
 * time and a running count. attachTo adds the overlay to an activity's content FrameLayout.
 */
package com.galtedor.ui.widget.crash

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class CrashTapOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private fun crash() {
        throw RuntimeException("Application is forced to crash")
    }

    var clickTime: Long = 0
    var clickCount: Int = 0

    val clickView = View(context).apply {
        setOnClickListener {
            registerClick()
        }
    }

    private fun registerClick() {
        val currentTime = System.currentTimeMillis()
        // A gap of 800 ms or more starts a new run at count 1. For example, taps at 0, 500, 900,
        // 1300 and 1700 ms reach five and crash.
        if (currentTime - clickTime < TAP_INTERVAL_MS) {
            clickTime = currentTime
            if (++clickCount >= CTICK_COUNT) {
                clickCount = 0
                crash()
            }
        } else {
            clickTime = currentTime
            clickCount = 1
        }
    }

    init {
        removeAllViews()
        addView(clickView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun attachTo(activity: Activity, width: Int, height: Int, gravity: Int) {
        // The cast throws if the content root is not a FrameLayout.
        val layout = activity.findViewById<View>(android.R.id.content) as FrameLayout
        layout.addView(this, LayoutParams(width, height, gravity))
    }

    private companion object {
        private const val TAP_INTERVAL_MS = 800
        private const val CTICK_COUNT = 5
    }
}
