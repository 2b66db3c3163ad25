/*
 * Loads one order by id on every start and shows it, then sets the delete and reorder actions and
 * raises an alert for the two failed payment states. Loading, reorder and delete each run as their
 * own AsyncTask built from an interactor call observed on the main thread. On success the view is
 * filled or the router navigates; on failure the error is logged and a general error is shown. The
 * purchasedConfirmationMode flag is fixed at construction: it shows the confirmation banner,
 * requests a rating once, hides reorder and sends back to home.
 */
package com.galtedor.ui.screens.home.orders.orderdetails

import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.order.AssignOrderSessionInteractor
import com.galtedor.domain.interactor.order.CopyOrderToCartInteractor
import com.galtedor.domain.interactor.order.ResetFailedOrderInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.RatingController
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows one order. Loading goes through the reset interactor, which hands back the order and puts
 * an order that failed as already paid back to NEW. The delete interactor is the one Koin binds
 * as AssignOrderSessionInteractor (DeleteOrderInteractor); it reads only the order id.
 */
class OrderDetailsFragmentPresenter(
    private val orderId: Long,
    private val purchasedConfirmationMode: Boolean,
    private val ratingController: RatingController,
    private val resetFailedOrderInteractor: ResetFailedOrderInteractor,
    private val copyOrderToCartInteractor: CopyOrderToCartInteractor,
    private val deleteOrderInteractor: AssignOrderSessionInteractor,
    router: HomeRouter
) : BaseMvpPresenter<OrderDetailsView, Any, HomeRouter>(router), OrderDetailsPresenter {

    private val logger = LogManager.instance.get("OrderDetailsFragmentPresenter")

    /**
     * Its result goes to handleOrderLoaded, and a failure shows a general error in place of the
     * order.
     */
    private val loadOrderTask = AsyncTask<Order, Unit>("OrderDetailsFragmentPresenter_loadOrder",
        null,
        {
            // observeOn moves the result to the main thread, since both handlers call the view.
            resetFailedOrderInteractor.execute(ResetFailedOrderInteractor.ResetFailedOrderParams(orderId))
                .observeOn(AndroidSchedulers.mainThread())
        },
        ::handleOrderLoaded,
        {
            logger.error(it, "Failed to load order")
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, it)
        })

    /**
     * On success the cart screen opens; the Boolean the interactor returns is not read.
     */
    private val reorderTask = AsyncTask<Boolean, Unit>("OrderDetailsFragmentPresenter_reorder",
        null,
        {
            copyOrderToCartInteractor.execute(CopyOrderToCartInteractor.CopyOrderToCartParams(orderId))
                .observeOn(AndroidSchedulers.mainThread())
        },
        { router.navigateUsingNavController(GlobalNavDirections.cartAction()) },
        {
            logger.error(it, "Failed to copy order to cart")
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, it)
        })

    /**
     * After a successful delete the screen closes with navigateUp; on failure the user stays here
     * and sees an error.
     */
    private val deleteOrderTask = AsyncTask<Boolean, Unit>("OrderDetailsFragmentPresenter_deleteOrder",
        null,
        {
            deleteOrderInteractor.execute(AssignOrderSessionInteractor.AssignOrderSessionParams("", orderId))
                .observeOn(AndroidSchedulers.mainThread())
        },
        { router.navigateUp() },
        {
            logger.error(it, "Failed to delete order")
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, it)
        })

    /**
     * The rating is asked once per presenter, after a purchase.
     */
    private var ratingRequested = false

    /**
     * Holds the last order delivered by loadOrderTask; it stays null until the first load succeeds
     * and is replaced on each reload.
     */
    private var order: Order? = null

    private fun handleOrderLoaded(order: Order) {
        this.order = order
        val ui = requireUi()
        ui.showOrder(order)
        // Past orders can be removed from the history; a purchase just confirmed can't be reordered yet.
        ui.setDeleteVisible(order.status.isPast)
        // Reorder visibility depends only on the mode, never on the order's status.
        ui.setReorderVisible(!purchasedConfirmationMode)
        when (order.status) {
            OrderStatus.PAYMENT_FAILED -> ui.showPaymentConfirmationErrorAlert()
            // A missing delivery day count is shown as 0.
            OrderStatus.ORDER_ALREADY_PAID_FAILED -> ui.showOrderAlreadyPaidWarning(order.deliveryDays ?: 0)
            else -> Unit
        }
    }

    override fun start() {
        super.start()
        requireUi().showPurchasedConfirmation(purchasedConfirmationMode, purchasedConfirmationMode)
        // The order is fetched again on every start, so returning to the screen shows its current
        // status.
        loadOrderTask.execute(Unit)
        // start can run many times for one presenter; the flag keeps the rating request to the
        // first start in confirmation mode.
        if (purchasedConfirmationMode && !ratingRequested) {
            ratingRequested = true
            ratingController.onRatingRequested(RatingSource.ORDER)
        }
    }

    override fun stop() {
        super.stop()
        loadOrderTask.cancel()
    }

    override fun openReview(item: OrderItem) {
        // An item whose product has no id opens nothing.
        val productId = item.product.id ?: return
        val price = item.price.toFloat()
        // The when has no else branch, so a new ProductType value will not compile until it gets a
        // review destination here.
        val directions = when (item.productType) {
            ProductType.ALBUM ->
                OrderDetailsFragmentDirections.toAlbumReview(productId, price, true, ProductReviewMode.REVIEW_ORDER)
            ProductType.SINGLE_PRINT ->
                OrderDetailsFragmentDirections.toSinglePrintReview(productId, price, true, ProductReviewMode.REVIEW_ORDER)
        }
        router.navigateUsingNavController(directions)
    }

    /**
     * This only opens the confirmation dialog; the delete itself starts in deleteOrder.
     */
    override fun onRetry() {
        requireUi().showDeleteConfirmationDialog()
    }

    override fun deleteOrder() {
        deleteOrderTask.execute(Unit)
    }

    override fun reorder() {
        reorderTask.execute(Unit)
    }

    /**
     * After a purchase, back leads to the home screen instead of the checkout behind this one.
     */
    override fun handleBackPressed(): Boolean {
        return if (purchasedConfirmationMode) {
            router.popBackStackTo(R.id.homeFragment, false)
        } else {
            router.navigateUp()
        }
    }
}
