/*
 * A RecyclerView that switches visibility between itself, a plain empty view shown when the
 * adapter has no items, and an empty-state view shown before any data has loaded. Both views can
 * be named by id in styleable attributes and are found later by searching up the parent chain. An
 * observer registered on each adapter calls updateVisibility on every data change. That method
 * reads the optional EmptyStateProvider and the hasLoadedData flag, which it also sets.
 */
package com.galtedor.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.xmartlabs.swissknife.core.extensions.visible

class RecyclerViewEmptySupport
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

  private var emptyView: View? = null

  private var emptyStateView: View? = null

  @IdRes
  private var emptyViewResId: Int? = null

  @IdRes
  private var emptyStateViewResId: Int? = null

  // Latches to true once the provider answers false or the adapter has items; nothing here resets
  // it, so the empty-state view cannot return after that.
  private var hasLoadedData = false

  private var emptyStateProvider: EmptyStateProvider? = null

  private val adapterDataObserver = object : AdapterDataObserver() {
    override fun onChanged() {
      super.onChanged()
      updateVisibility()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
      super.onItemRangeChanged(positionStart, itemCount)
      updateVisibility()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
      super.onItemRangeInserted(positionStart, itemCount)
      updateVisibility()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
      super.onItemRangeMoved(fromPosition, toPosition, itemCount)
      updateVisibility()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
      super.onItemRangeRemoved(positionStart, itemCount)
      updateVisibility()
    }
  }

  init {
    readAttributes(context, attrs)
    postResolveViewIds()
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    val a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewEmptySupport, 0, 0)

    // Index 0: empty view id, index 1: empty state view id
    a.getResourceId(0, -1).let {
      // The -1 default, and any id of 0 or below, leave the id unset.
      if (it > 0) {
        emptyViewResId = it
      }
    }
    a.getResourceId(1, -1).let {
      if (it > 0) {
        emptyStateViewResId = it
      }
    }

    a.recycle()
  }

  // Searches each ancestor's subtree in turn, nearest first, so a match anywhere under the closest
  // ancestor wins; returns null once a parent is not a ViewGroup.
  @Suppress("RecursiveFunctionToIterative")
  private fun findEmptyViewInParents(view: View?, @IdRes emptyViewId: Int): View? {
    val parent = (view?.parent as? ViewGroup) ?: return null
    return parent.findViewById<View>(emptyViewId) ?: findEmptyViewInParents(parent, emptyViewId)
  }

  private fun postResolveViewIds() {
    // The lookups run in posted callbacks because during construction the view has no parent to
    // search from yet.
    emptyViewResId?.let { emptyViewId ->
      this.post {
        emptyView = findEmptyViewInParents(this, emptyViewId)
        if (emptyView != null) {
          updateVisibility()
        }
      }
    }
    emptyStateViewResId?.let { emptyStateViewId ->
      this.post {
        emptyStateView = findEmptyViewInParents(this, emptyStateViewId)
        if (emptyStateView != null) {
          updateVisibility()
        }
      }
    }
  }

  private fun updateVisibility() {
    val adapter = this.adapter

    if (emptyView != null || emptyStateView != null) {

      /*
       * Show the empty state view
       */
      val showEmptyState = emptyStateView != null && !hasLoadedData && emptyStateProvider?.isInEmptyState() == true &&
        (adapter?.itemCount ?: 0) == 0
      // The empty-state view needs all of these: a resolved view, no data loaded yet, a provider
      // answering true, and zero items; it then hides both the list and the empty view.
      if (showEmptyState) {
        emptyStateView?.visible()
        emptyView?.isVisible = false
        this@RecyclerViewEmptySupport.isVisible = false
        return
      }
      emptyStateView?.isVisible = false

      /*
       * Show the empty message view
       */
      val adapterItemCount = adapter?.itemCount ?: 0
      val hasItems = adapterItemCount > 0
      if ((emptyStateProvider?.isInEmptyState() == false) || hasItems) {
        hasLoadedData = true
      }
      // Example: with no provider, zero items and an empty view set, this is false, so the empty
      // view shows and the list hides; with items, or a provider answering true, the list shows
      // instead.
      val textViewEmptyCondition = hasItems ||
        (emptyView == null || emptyStateProvider?.isInEmptyState() == true)
      emptyView?.isGone = textViewEmptyCondition
      this@RecyclerViewEmptySupport.isVisible = textViewEmptyCondition
    }
  }

  override fun setAdapter(adapter: Adapter<*>?) {
    // Unregistering from the old adapter keeps it from driving this view; the
    // IllegalStateException thrown when the observer is not registered is ignored.
    try {
      this.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
    } catch (e: IllegalStateException) {
    }
    super.setAdapter(adapter)

    if (adapter != null) {
      try {
        adapter.registerAdapterDataObserver(adapterDataObserver)
      } catch (e: IllegalStateException) {
      }
    }

    // Refreshes visibility at once for the new adapter, null included.
    adapterDataObserver.onChanged()
  }

  // Does not refresh visibility; the view takes effect on the next adapter change or provider set.
  fun setEmptyView(emptyView: View?) {
    this.emptyView = emptyView
  }

  /**
   * Sets a provider that determines, based on the data loading state of the [adapter],
   * whether an empty view should be displayed
   *
   * @param value The [EmptyStateProvider]
   */
  fun setInEmptyStateProvider(value: EmptyStateProvider?) {
    emptyStateProvider = value
    updateVisibility()
  }
}
