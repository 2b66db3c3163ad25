/*
 * Loads one tab's orders from a view model shared with the parent orders fragment and pushes them
 * to the view. start() turns on the progress dialog and runs the load task. The task picks the
 * past or pending stream by the flag given at construction. Results and errors both arrive in
 * onOrdersLoaded, which clears loading and shows the list. stop() clears loading and cancels the
 * task. A tapped order navigates to its details through the router.
 */
package com.galtedor.ui.screens.home.orders.list.tabcategory

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.orders.list.OrdersFragmentMarker
import com.galtedor.ui.screens.home.orders.list.OrdersListViewModel
import com.galtedor.ui.utils.tasks.ObservableTask

internal class OrdersTabCategoryFragmentPresenter(
    private val pastOrders: Boolean,
    router: HomeRouter
) : BaseMvpPresenter<OrdersView, Any, HomeRouter>(router), OrdersTabCategoryPresenter {

    private val log: Logger = LogManager.instance.get("PendingOrdersFragmentPresenter")

    /**
     * Built at construction, but viewModel is lazy and only the task's creator touches it, so the
     * view model is looked up when the task runs, after a UI exists for requireUi.
     */
    private val loadOrdersTask: ObservableTask<List<Order>, Unit> = createLoadOrdersTask()

    // Shared with the parent orders fragment through its navigation back stack entry
    private val viewModel by lazy {
        (requireUi().findComponent(OrdersFragmentMarker::class.java) as Fragment).let { ordersFragment ->
            ordersFragment.navGraphViewModels<OrdersListViewModel>(R.id.orders).value
        }
    }

    private fun createLoadOrdersTask(): ObservableTask<List<Order>, Unit> {
        // The task input is ignored; only pastOrders decides which stream feeds the list.
        return ObservableTask(
            "PendingOrdersFragmentPresenter_loadOrders",
            taskTracker = null,
            creator = { input ->
                if (pastOrders) {
                    viewModel.pastOrdersStream
                } else {
                    viewModel.pendingOrdersStream
                }
            },
            onSuccess = { r: List<Order> -> onOrdersLoaded(r, null) },
            onError = { e: Throwable -> onOrdersLoaded(null, e) }
        )
    }

    /**
     * An error is logged and the loading state is cleared. Otherwise the loading state stays as
     * start() set it until a list arrives or stop() runs.
     */
    private fun onOrdersLoaded(orders: List<Order>?, e: Throwable?) {
        if (e != null) {
            log.error("Failed to load orders: ${e.localizedMessage}")
            requireUi().setLoading(false, true)
        }
        if (orders != null) {
            requireUi().setLoading(false, true)
            requireUi().showOrders(orders)
        }
    }

    override fun onOrderClick(order: Order) {
        router.navigateUsingNavController(
            GlobalNavDirections.orderDetails(order.id ?: 0)
        )
    }

    override fun start() {
        super.start()

        // Loading is turned on before the task runs, so a result that comes back at once can still
        // clear it afterwards.
        requireUi().setLoading(
            isLoading = true,
            withProgress = true
        )

        loadOrdersTask.execute(Unit)
    }

    override fun stop() {
        super.stop()

        // Clears the progress dialog even when no result or error has arrived.
        requireUi().setLoading(
            isLoading = false,
            withProgress = true
        )

        // Cancels the task started in start(), so each start/stop pair runs one load.
        loadOrdersTask.cancel()
    }
}
