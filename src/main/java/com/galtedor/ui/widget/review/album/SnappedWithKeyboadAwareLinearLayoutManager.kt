/*
 * A LinearLayoutManager that blocks horizontal scrolling while the soft keyboard accepts text and
 * smooth-scrolls with a snap preference. The input method manager is fetched when the manager is
 * attached to a window, so scrolling before attachment fails on the uninitialized property. When
 * scrolling goes idle, it clears the snap override and notifies the idle listener.
 */
package com.galtedor.ui.widget.review.album

import android.content.Context
import android.graphics.PointF
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SnappedWithKeyboadAwareLinearLayoutManager protected constructor() : LinearLayoutManager(null) {
  private lateinit var context: Context

  private lateinit var inputMethodManager: InputMethodManager

  var horizontalSnapOverride: Boolean? = null
    private set

  private var scrollIdleListener: ((targetPage: Int) -> Unit)? = null

  override fun onAttachedToWindow(view: RecyclerView) {
    super.onAttachedToWindow(view)
    context = view.context
    inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  }

  override fun onScrollStateChanged(state: Int) {
    super.onScrollStateChanged(state)
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      horizontalSnapOverride = null

      scrollIdleListener?.invoke(SnapScroller(context).targetPosition)
    }
  }

  override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
    // Returning 0 reports that no distance was consumed, so the list stays put while the user
    // types.
    return if (inputMethodManager.isAcceptingText) {
      0
    } else {
      super.scrollHorizontallyBy(dx, recycler, state)
    }
  }

  /**
   * Uses SnapScroller in place of the default scroller so the snap preference applies.
   */
  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
    val context = recyclerView.context
    val snapScroller = SnapScroller(context)
    snapScroller.targetPosition = position
    startSmoothScroll(snapScroller)
  }

  private inner class SnapScroller(context: Context) : LinearSmoothScroller(context) {
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
      return this@SnappedWithKeyboadAwareLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
    }

    /**
     * With no override the scroller snaps to any edge, with true to the start, and with false to
     * the end.
     */
    override fun getHorizontalSnapPreference(): Int {
      return when (this@SnappedWithKeyboadAwareLinearLayoutManager.horizontalSnapOverride) {
        null -> SNAP_TO_ANY
        true -> SNAP_TO_START
        else -> SNAP_TO_END
      }
    }
  }
}
