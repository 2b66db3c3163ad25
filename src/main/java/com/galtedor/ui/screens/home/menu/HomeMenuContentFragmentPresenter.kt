/*
 * Drives the home menu's content screen: start() runs three ObservableTasks, each calling an
 * interactor and delivering its result on the Android main thread, and stop() cancels them. The
 * order-count and product-list tasks store their results in fields and then call ui.setMenuCounts
 * with the current order count and total product count. Whichever of those two finishes second
 * therefore shows both real figures. The full order-list task only updates the in-progress and
 * past counts that openOrders passes on, and the other actions hand navigation directions to the
 * router.
 */
package com.galtedor.ui.screens.home.menu

import com.galtedor.App
import com.galtedor.Config
import com.galtedor.GlobalNavDirections
import com.galtedor.OrdersNavDirections
import com.galtedor.account.Account
import com.galtedor.domain.interactor.order.CountOrdersInteractor
import com.galtedor.domain.interactor.order.GetOrdersInteractor
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.productType
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.component.inject

abstract class HomeMenuContentFragmentPresenter<
        U : HomeMenuView,
        S : Any,
        R : HomeRouter
        >(
    private val loadNumberOfOrdersInteractor: CountOrdersInteractor,
    private val loadProductsInteractor: ProductListInteractor,
    private val loadAllOrdersInteractor: GetOrdersInteractor,
    router: R
) : BaseMvpPresenter<U, S, R>(router), HomeMenuActions {

    // Resolved through Koin on first use; the order tasks read session.user and its id with !!, so
    // both must be non-null when those tasks run.
    private val session by inject<Account>()

    private val logger = App.instance.logger.get("HomeMenuContentFragmentPresenter")

    // The tasks are built once at construction; their lambdas read the interactors, session and ui
    // only when executed.
    private val loadNumberOfOrdersTask = createLoadNumberOfOrdersTask()
    private val loadProductsInProgressTask = createLoadProductsInProgressTask()
    private val loadOrdersTask = createLoadOrdersTask()

    // Stays 0 until the first successful count load, so early menu counts show 0 orders.
    private var numberOfOrders = 0
    private var inProgressCount = 0
    private var pastOrdersCount = 0
    // Only album and single-print products count; for example 3 albums, 2 single prints and 1
    // product of any other type give 5.
    private val totalProductCount
        get() = albumCount + singlePrintCount
    // Null until the product task succeeds; the two counts below read it as 0 products meanwhile.
    private var productsByType: Map<ProductType, List<BaseProduct>>? = null
    private val albumCount: Int
        get() = productsByType?.get(ProductType.ALBUM)?.size ?: 0
    private val singlePrintCount: Int
        get() = productsByType?.get(ProductType.SINGLE_PRINT)?.size ?: 0

    private fun createLoadNumberOfOrdersTask(): ObservableTask<Int, Unit> {
        return ObservableTask(
            "HomeMenuContentFragmentPresenter_taskLoadOrders",
            null,
            {
                loadNumberOfOrdersInteractor
                    .execute(CountOrdersInteractor.CountOrdersParams(session.user!!.id!!))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            {
                // Stored so the later product callback can pass the same order count along with
                // its new product total.
                numberOfOrders = it
                ui.setMenuCounts(numberOfOrders, totalProductCount)
            },
            { error ->
                logger.error(error, "Failed to load number of orders")
            }
        )
    }

    private fun createLoadOrdersTask(): ObservableTask<List<Order>, Unit> =
        ObservableTask(
            "HomeMenuContentFragmentPresenter_taskLoadOrders",
            null,
            {
                loadAllOrdersInteractor
                    .execute(
                        GetOrdersInteractor.GetOrdersParams(session.user!!.id!!)
                    )
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { orders ->
                inProgressCount = orders.count {
                    // An order counts as in progress only when its status is pending and not a
                    // draft.
                    it.status.isPending && !it.status.isDraft()
                }
                // Counted separately; both counts keep their 0 default until this task first
                // succeeds, and openOrders reads whatever they hold.
                pastOrdersCount = orders.count { it.status.isPast }
            },
            { error ->
                logger.error(error, "Failed to load number of orders")
            }
        )

    private fun createLoadProductsInProgressTask(): ObservableTask<Map<ProductType, List<BaseProduct>>, Unit> {
        return ObservableTask(
            "HomeMenuContentFragmentPresenter_taskLoadOrders",
            null,
            {
                loadProductsInteractor
                    .execute(ProductListInteractor.ProductListParams())
                    // Most recently edited first, grouped by product type
                    .map { products ->
                        products.sortedByDescending { it.lastEdited }
                            .groupBy { it.productType }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            },
            {
                productsByType = it
                // Recomputes the total from the new map, e.g. 4 albums and 1 single print give 5,
                // alongside the latest stored order count.
                ui.setMenuCounts(numberOfOrders, totalProductCount)
            },
            { error ->
                logger.error(error, "Failed to check projects in progress")
            }
        )
    }

    override fun openHelp() {
        router.navigateUsingNavController(
            GlobalNavDirections.helpAction()
        )
    }

    override fun openProjects() {
        router.navigateUsingNavController(
            HomeMenuFragmentDirections.actionHomeMenuToProjects()
        )
    }

    override fun openProfile() {
        router.navigateUsingNavController(
            GlobalNavDirections.profileAction()
        )
    }

    override fun openOrders() {
        // Passes the counts from the last successful order-list load, or 0 and 0 if none has
        // finished.
        router.navigateUsingNavController(
            OrdersNavDirections.ordersFragment(
                inProgressCount,
                pastOrdersCount
            )
        )
    }

    override fun openPayments() {
        router.navigateUsingNavController(
            GlobalNavDirections.catalogAction()
        )
    }

    override fun openSettings() {
        router.navigateUsingNavController(
            GlobalNavDirections.settingsAction()
        )
    }

    override fun onCloseClicked(): Boolean {
        return router.navigateUp()
    }

    override fun openBackdoor() {
        router.navigateUsingNavController(
            HomeMenuFragmentDirections.actionHomeMenuToAbout()
        )
    }

    override fun start() {
        super.start()
        // The three loads run independently and may complete in any order; each success callback
        // writes only its own fields.
        loadNumberOfOrdersTask.execute(Unit)
        loadProductsInProgressTask.execute(Unit)
        loadOrdersTask.execute(Unit)

        // The about entry is shown only when the Config analytics flag is on.
        ui.setBackdoorVisible(Config.ANALYTICS_ENABLED)
    }

    override fun stop() {
        super.stop()
        loadNumberOfOrdersTask.cancel()
        loadProductsInProgressTask.cancel()
        loadOrdersTask.cancel()
    }
}
