/*
 * Base for list views that report a chosen item of type E through onSelectedCallable, leaving the
 * RecyclerView, adapter and layout manager to subclasses. itemCount is 0 while no adapter is set.
 */
package com.galtedor.ui.widget.product.list

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

abstract class SelectionListView<T : RecyclerView.Adapter<*>, E>(context: Context, attrs: AttributeSet?, defStyle: Int)
        : RelativeLayout(context, attrs, defStyle) {

    var onSelectedCallable: ((E) -> Unit)? = null
    abstract val recyclerView: RecyclerView
    abstract var adapter: T?
    abstract val layoutManager: RecyclerView.LayoutManager?
    val itemCount: Int
        get() = adapter?.itemCount ?: 0
}
