/*
 * Drives the orders list screen. On start it subscribes to the current user's orders, runs a
 * one-off status sync and pushes the stored counts to the view; on stop it cancels both tasks.
 * Each order emission is split by status into pending and past lists. Those lists go into a view
 * model scoped to the orders navigation graph, while the counts reach the view only when they
 * change. Sync failures are logged and shown as a general error.
 */
package com.galtedor.ui.screens.home.orders.list

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.order.TrackOrdersInteractor
import com.galtedor.domain.interactor.order.SyncOrdersInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.base.ScreenWithCartCounterAndSpinnerIconPresenter
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.component.inject

/**
 * pendingCount and pastCount start from the caller's values and are overwritten once loaded orders
 * give different totals.
 */
class OrdersFragmentPresenter(
    private var pendingCount: Int,
    private var pastCount: Int,
    galtedorAccount: Account,

    trackCartItemsCountInteractor: CartItemCountInteractor,
    private val trackOrdersInteractor: TrackOrdersInteractor,
    private val updateOrderStatusesInteractor: SyncOrdersInteractor,
    trackUploadingInteractor: CartUploadsInteractor,
    router: HomeRouter
) : ScreenWithCartCounterAndSpinnerIconPresenter<OrdersView, Any, HomeRouter>(
    galtedorAccount,
    trackCartItemsCountInteractor,
    trackUploadingInteractor,
    router
), OrdersPresenterContract {

    // Resolved through Koin; the constructor argument only goes to the base presenter
    private val account: Account by inject()
    private val logger = LogManager.instance.get("OrdersFragmentPresenter")
    /**
     * Lazy because requireUi() is only valid once a UI is attached, and the UI must be a Fragment
     * for the cast. Scoping to R.id.orders hands every fragment in that graph the same
     * OrdersListViewModel instance.
     */
    private val viewModel by lazy {
        (requireUi() as Fragment).navGraphViewModels<OrdersListViewModel>(R.id.orders).value
    }
    /**
     * Both tasks are built once per presenter and reused across every start/stop cycle.
     */
    private val loadOrdersTask = createLoadOrdersTask()
    private val updateStatusesTask = createUpdateOrderStatusesTask()

    private fun createLoadOrdersTask() = ObservableTask<List<Order>, Unit>("OrdersFragmentPresenter_taskLoadOrders",
        null,
        { trackOrdersInteractor.execute(TrackOrdersInteractor.GetOrdersParams(account.user?.id, false)).observeOn(AndroidSchedulers.mainThread()) },
        ::handleOrdersUpdated,
        { logger.error(it, "Failed to load number of orders") }
    )

    private fun createUpdateOrderStatusesTask() = AsyncTask<Boolean, Unit>("OrdersFragmentPresenter_updateOrderStatuses",
        null,
        { updateOrderStatusesInteractor.execute(SyncOrdersInteractor.SyncOrdersParams()).observeOn(AndroidSchedulers.mainThread()) },
        { handleError(null) },
        {
            logger.error(it, "Failed to update order statuses")
            handleError(it)
        })

    private fun handleError(error: Throwable?) {
        error?.let {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, it)
        }
    }

    override fun canNavigateBack() = router.navigateUp()

    /**
     * An order whose status is neither pending nor past lands in neither list.
     */
    private fun handleOrdersUpdated(orders: List<Order>) {
        val pending = orders.filter { it.status.isPending }
        val past = orders.filter { it.status.isPast }

        // Example: stored counts 3 and 4, and an emission with 3 pending and 5 past orders, become
        // 3 and 5 and refresh the view. Equal counts skip the view call, but the view model lists
        // are replaced on every emission.
        if (pendingCount != pending.size || pastCount != past.size) {
            pendingCount = pending.size
            pastCount = past.size
            updateOrderCounts()
        }

        viewModel.setPendingOrders(pending)
        viewModel.setPastOrders(past)
    }

    private fun updateOrderCounts() {
        requireUi().updateOrderCounts(pendingCount, pastCount)
    }

    /**
     * Results are delivered through the main-thread scheduler, so updateOrderCounts normally shows
     * the stored counts before the first emission arrives.
     */
    override fun start() {
        super.start()
        loadOrdersTask.start(Unit)
        updateStatusesTask.execute(Unit)

        updateOrderCounts()
    }

    /**
     * Cancelling both tasks stops emissions from reaching a UI that is no longer started.
     */
    override fun stop() {
        super.stop()
        loadOrdersTask.cancel()
        updateStatusesTask.cancel()
    }
}
