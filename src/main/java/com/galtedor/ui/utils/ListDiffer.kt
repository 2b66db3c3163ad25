/*
 * Callers build one differ per update, optionally attach an adapter, then subscribe to calculate.
 * Nothing runs before subscription, and target changes only on the main thread after the diff
 * succeeds.
 */
package com.galtedor.ui.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Diffs target against newItems off the main thread, then replaces target's contents with newItems
 * and dispatches the changes to the adapter on the main thread. Items are compared with equals.
 */
class ListDiffer<T>(private val target: MutableList<T>, newItems: List<T>) {

    /**
     * Copies are taken at construction, so later changes to target or to the passed list do not
     * affect the diff.
     */
    private val oldItems: List<T> = target.toList()
    private val newItems: List<T> = newItems.toList()
    private var adapter: RecyclerView.Adapter<*>? = null

    fun withAdapter(adapter: RecyclerView.Adapter<*>): ListDiffer<T> {
        this.adapter = adapter
        return this
    }

    fun calculate(): Single<DiffUtil.DiffResult> =
        Single.fromCallable {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldItems.size
                override fun getNewListSize() = newItems.size
                // Because equals also serves as identity, an item whose content changed shows up
                // as a removal plus an insertion, not as a change.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    oldItems[oldItemPosition] == newItems[newItemPosition]
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    oldItems[oldItemPosition] == newItems[newItemPosition]
            })
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { result ->
                target.clear()
                // target is filled before dispatching, so the adapter sees the new items when it
                // is notified; with no adapter the list is still replaced.
                target.addAll(newItems)
                adapter?.let { result.dispatchUpdatesTo(it) }
            }
}
