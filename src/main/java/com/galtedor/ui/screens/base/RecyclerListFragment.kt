/*
 * Base MVP fragment that finds a RecyclerView in the inflated layout, attaches the subclass
 * adapter and layout manager, then hands the ready view to onRecyclerViewReady. Subclasses supply
 * the view id and adapter; the layout manager defaults to a vertical LinearLayoutManager.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerListFragment<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    BaseMvpFragment<U, S, P>() {

    @IdRes
    protected abstract fun getRecyclerViewId(): Int

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    private var recyclerView: RecyclerView? = null

    /**
     * Override this if a different layout manager is required
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    protected open fun onRecyclerViewReady(recyclerView: RecyclerView) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Throws if the base class produced no view, since setupRecycler needs one to search.
            requireNotNull(it)

            setupRecycler(it)
        }
    }

    private fun setupRecycler(baseView: View) {
        recyclerView = baseView.findViewById<RecyclerView>(getRecyclerViewId()).apply {
            adapter = createAdapter()
            layoutManager = createLayoutManager()

            onRecyclerViewReady(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter is detached before the reference is dropped so it does not keep hold of the
        // destroyed RecyclerView.
        recyclerView?.adapter = null
        recyclerView = null
    }
}
