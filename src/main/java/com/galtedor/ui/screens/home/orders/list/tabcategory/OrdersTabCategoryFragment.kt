/*
 * Shows one tab of orders, either past or pending as chosen by a boolean fragment argument, in a
 * vertical list. The presenter built in createPresenter reads that flag and calls back through
 * OrdersView to push lists and loading state. Row taps go from the adapter to the presenter's
 * onOrderClick. The adapter lives as long as the fragment and is attached to the RecyclerView each
 * time a view is created.
 */
package com.galtedor.ui.screens.home.orders.list.tabcategory

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter

internal class OrdersTabCategoryFragment : BaseMvpFragment<OrdersView, Any, OrdersTabCategoryPresenter>(),
    OrdersView {

    override val layoutRes: Int? = R.layout.fragment_orders_tab_category

    override fun getUi(): OrdersView {
        return this
    }

    /**
     * Kept as a field so submitted lists survive view recreation; onDestroyView detaches it so the
     * old RecyclerView does not keep holding it.
     */
    private val adapter = PendingOrdersAdapter()

    override fun <T : Any> findComponent(clazz: Class<T>): T? {
        return findParent(clazz)
    }

    override fun createPresenter(): OrdersTabCategoryPresenter {
        // When the argument is missing, getBoolean returns false, so the tab shows pending orders.
        return requireArguments().isPastOrders().let {
            // The host activity must implement HomeRouter or this cast throws.
            OrdersTabCategoryFragmentPresenter(it, activity as HomeRouter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    override fun onDestroyView() {
        // Runs before super so requireView still has a view to return.
        requireView().findViewById<RecyclerView>(R.id.pendingOrdersRecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun showOrders(orders: List<Order>) {
        adapter.submitList(orders)
    }

    fun onResetState() {

    }

    /**
     * Only a load with progress shows the base's progress dialog; the layout has no progress view.
     */
    override fun setLoading(isLoading: Boolean, withProgress: Boolean) {
        if (withProgress) showLoading(isLoading)
    }

    private fun setupRecyclerView() {
        adapter.apply {
            // The clicked View is ignored; only the order reaches the presenter.
            itemClickAction = { order: Order, _: View ->
                presenter.onOrderClick(order)
            }
        }
        requireView()
            .findViewById<RecyclerView>(R.id.pendingOrdersRecyclerView).apply {
                layoutManager = LinearLayoutManager(requireContext())
                // The label is needed because inside apply a bare adapter would mean the
                // RecyclerView's own property.
                adapter = this@OrdersTabCategoryFragment.adapter
            }
    }

    companion object {
        private const val PAST_ORDERS_ARG_KEY = "PAST_ORDERS_ARG_KEY"

        /**
         * Use this to create the fragment so the past-or-pending flag is stored where
         * createPresenter will read it.
         */
        fun newInstance(pastOrders: Boolean): OrdersTabCategoryFragment {
            return OrdersTabCategoryFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PAST_ORDERS_ARG_KEY, pastOrders)
                }
            }
        }

        private fun Bundle.isPastOrders(): Boolean {
            return getBoolean(PAST_ORDERS_ARG_KEY)
        }
    }
}
