/*
 * Drives the cart screen by folding several live streams into one set of mutable presenter fields:
 * the tracked order with its product options, per-product upload info, global upload status
 * changes and automatic coupon discounts. All tasks are built when the presenter is constructed,
 * started in start() and stopped or cancelled in stop(). Their callbacks write into the shared
 * fields (order, productOptions, uploadInfoByItem, cartItems, couponDetails, productUploadChange)
 * and then call refreshView, which redraws the list, banners, totals and loading state. User edits
 * go through applyOrderUpdate, which pushes the new order into orderSubject; updateOrderTask then
 * saves it. Checkout runs as a tracked coroutine job, and removed rows stay visible as
 * placeholders for four seconds before they are dropped.
 */
package com.galtedor.ui.screens.home.cart

import androidx.navigation.NavDirections
import com.galtedor.GlobalNavDirections
import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.data.repository.galtedor.uploads.UploadStatusChange
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.extensions.isJobActive
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.exception.api.InvalidProductMetadataException
import com.galtedor.domain.exception.api.OrderAlreadyPaidException
import com.galtedor.domain.interactor.cart.AddToCartUseCase
import com.galtedor.domain.interactor.cart.CartContentsInteractor
import com.galtedor.domain.interactor.cart.OrderByIdInteractor
import com.galtedor.domain.interactor.cart.RemoveOrderItemInteractor
import com.galtedor.domain.interactor.cart.SaveOrderInteractor
import com.galtedor.domain.interactor.cart.SubmitOrderInteractor
import com.galtedor.domain.interactor.cart.UploadCartInteractor
import com.galtedor.domain.interactor.checkout.UpdateLadiesPrintOptionForOrderInteractor
import com.galtedor.domain.interactor.uploads.UploadsInteractor
import com.galtedor.domain.interactor.product.DeleteProductInteractor
import com.galtedor.domain.interactor.progressivediscounts.ProgressiveDiscountsInteractor
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.addProductOption
import com.galtedor.domain.model.order.ensureAllProductOptionEnabled
import com.galtedor.domain.model.order.ensureLadiesPrintOptionConsistency
import com.galtedor.domain.model.order.findOrderItemByProductExternalId
import com.galtedor.domain.model.order.isLadiesPrintSet
import com.galtedor.domain.model.order.productItem
import com.galtedor.domain.model.order.removeProductOption
import com.galtedor.domain.model.order.updateQuantity
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.getGiftOption
import com.galtedor.domain.model.product.getLadiesPrintOption
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.model.uploads.associateByProductItem
import com.galtedor.domain.model.utils.InternetConnectivityTracker
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.utils.helpers.CouponsHelper
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.CoroutineFlowTask
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.ui.widget.UploadProjectsBannerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import java.util.WeakHashMap
import com.xmartlabs.swissknife.core.extensions.exhaustive
import com.galtedor.ui.utils.helpers.TransferSpeed
import kotlin.time.Duration

/**
 * Presenter behind CartView. Every dependency is injected, and the router is handed to the base
 * presenter, which supplies getRouter(), requireUi(), hasUi() and the launchWhenUi* scopes used
 * below.
 */
internal class CartFragmentPresenter(
    private val galtedorAccount: Account,
    applicationSettings: UserSettings,
    private val priceCalculator: PriceCalculator,
    private val addToCartInteractor: AddToCartUseCase,
    private val trackAutomaticDiscountsInteractor: ProgressiveDiscountsInteractor,
    private val trackUploadsInteractor: CartUploadsInteractor,
    private val trackCartItemsInteractor: CartContentsInteractor,
    private val trackGlobalUploadsInteractor: UploadsInteractor,
    private val updateCartItemsInteractor: SaveOrderInteractor,
    private val removeCartItemInteractor: RemoveOrderItemInteractor,
    private val deleteProductInteractor: DeleteProductInteractor,
    private val uploadCartInteractor: UploadCartInteractor,
    private val saveOrderInteractor: SubmitOrderInteractor,
    private val loadCartInteractor: OrderByIdInteractor,
    private val internetConnectivityTracker: InternetConnectivityTracker,
    private val updateAutomaticDiscountsInteractor: UpdateAutomaticDiscountsInteractor,
    private val localSettingsRepository: SettingsDataSource,
    private val updateLadiesPrintOptionForOrderInteractor: UpdateLadiesPrintOptionForOrderInteractor,
    private val uploadProductManager: UploadWorkerCoordinator,
    router: HomeRouter
) : BaseMvpPresenter<CartView, Any, HomeRouter>(router), CartPresenter {
    /**
     * Read once at construction, so a later change to the settings currency does not reach prices
     * or checkout until a new presenter is built.
     */
    private val currency = applicationSettings.currency.currencyCode
    private val logger = LogManager.instance.get("CartFragmentPresenter")

    /**
     * The tasks are created while the presenter is being constructed. Their lambdas only read
     * presenter fields when a task actually runs, and tasks run only once start() launches them.
     */
    private val cartTask = createTrackCartItemsTask()
    private val updateOrderTask = createUpdateOrderTask()
    private val trackUploadsTask = createTrackProductUploadsTask()
    private val trackGlobalUploadsTask = createTrackGlobalProductUploadsTask()
    private val undoRemovedItemTask = createTaskUndoRemovedItemTask()
    private val saveForLaterTask = createdSaveForLaterOrderItemTask()
    private val deleteProductTask = createDeleteProductTask()
    private val uploadCartTask = createUploadCartTask()
    private val loadCartTask = createLoadCartTask()
    private val automaticDiscountsTask = createTrackAutomaticDiscountsTask()
    /**
     * Holds the pending delayed-removal job for each item saved for later, so an undo can cancel
     * it. Keys are held weakly and matched with OrderItem equality.
     */
    private val savedForLaterJobs = WeakHashMap<OrderItem, Job>()

    private var checkoutJob: Job? = null

    /**
     * Local working copy of the cart. It stays null until the first tracked or loaded cart
     * arrives, and most handlers do nothing while it is null.
     */
    private var order: Order? = null
    private var couponDetails: List<CouponDetails>? = null
    private var productUploadChange: UploadStatusChange? = null
    private var ladiesPrintOption: ProductOptions? = null
    /**
     * Every order accepted by applyOrderUpdate is emitted here, and updateOrderTask subscribes to
     * it in start(). Being a PublishSubject, it does not replay emissions made while no subscriber
     * is attached.
     */
    private var orderSubject = PublishSubject.create<Order>()
    /**
     * Rows currently shown, which can include RemovedItem placeholders that are absent from the
     * order. updateCartView builds the list lazily when it is empty; the merge and upload
     * functions rewrite it afterwards.
     */
    private var cartItems: List<CartListItem> = ArrayList()

    /**
     * Both flags are recomputed in each refreshView before updateBanners reads them.
     */
    private var hasCartItems = false
    private var uploadsBannerVisible = false
    private var uploadInfoByItem: Map<ProductItem, ProductUploadInfo>? = null
    private var productOptions: Set<ProductOptions>? = null
    /**
     * start() resets both flags to false. The first cart emission and the first upload emission
     * set them again, and until both are true hasPendingUploads reports true.
     */
    private var orderLoaded = false
    private var uploadsLoaded = false

    private val isCheckoutJobActive: Boolean
        get() = checkoutJob.isJobActive
    /**
     * Controls the loading indicator: true while checkout is running or a cart load, product
     * delete, undo or save-for-later task is in flight.
     */
    private val isBusy: Boolean
        get() {
            return isCheckoutJobActive || loadCartTask.isRunning() ||
                    deleteProductTask.isRunning ||
                    undoRemovedItemTask.isRunning ||
                    saveForLaterTask.isRunning
        }
    /**
     * Null when there is no order yet. Otherwise true if the order is empty, either stream has not
     * reported yet, any item is uploading, or any item still needs uploading. Example: two items,
     * both streams loaded, nothing uploading and nothing left to upload gives false. Callers
     * compare with == true or == false, so null satisfies neither check.
     */
    private val hasPendingUploads: Boolean?
        get() {
            val order = order ?: return null
            val uploadInProgress = order.hasItemsUploading(uploadInfoByItem)
            val hasProductsToUpload = order.hasItemsToUpload()
            return order.orderItems.isEmpty() ||
                    !orderLoaded ||
                    !uploadsLoaded ||
                    uploadInProgress ||
                    hasProductsToUpload
        }

    /**
     * Resets the loaded flags so checkout stays blocked until the fresh cart and upload streams
     * report again.
     */
    override fun start() {
        super.start()
        orderLoaded = false
        uploadsLoaded = false
        cartTask.start(Unit)
        trackUploadsTask.start(Unit)
        uploadCartTask.execute(Unit)
        // Subscribes the save pipeline to orderSubject. Updates applied before this call are not
        // saved, because the subject does not replay them.
        updateOrderTask.start(orderSubject)
        reloadLadiesPrintPriceIfNeeded()
        automaticDiscountsTask.start(Unit)
        trackGlobalUploadsTask.start(Unit)
        refreshView(showContent = true)
        // When the device is offline, a general error built from UnknownHostException is shown on
        // top of whatever the cached streams render.
        if (!internetConnectivityTracker.isInternetConnected()) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, UnknownHostException())
        }
    }

    /**
     * Ends every task that start() launched, plus the undo, save-for-later and cart-load tasks.
     */
    override fun stop() {
        super.stop()
        cartTask.cancel()
        trackUploadsTask.stop()
        updateOrderTask.stop()
        undoRemovedItemTask.dispose()
        saveForLaterTask.dispose()
        uploadCartTask.dispose()
        loadCartTask.cancel()
        automaticDiscountsTask.cancel()
        trackGlobalUploadsTask.cancel()
    }

    /**
     * Only hides the pull-to-refresh indicator. No data is reloaded here, because the tracking
     * streams keep emitting on their own.
     */
    override fun onRefresh() {
        requireUi().hideLoadingView()
    }

    override fun onProductClicked(product: BaseProduct) {
        if (product.isUploading) {
            requireUi().showProjectIsUploadingError()
        } else {
            navigateToReview(getRouter(), product)
        }
    }

    /**
     * Adds or removes the gift option on the item. Nothing happens until both an order and a gift
     * option among productOptions are known.
     */
    override fun onOrderItemCheckedChanged(item: OrderItem, isChecked: Boolean) {
        val order = this.order
        val giftOption = productOptions?.getGiftOption()
        if (order != null && giftOption != null) {
            val updatedOrder = if (isChecked) {
                order.addProductOption(item, giftOption)
            } else {
                order.removeProductOption(item, giftOption)
            }
            applyOrderUpdate(updatedOrder)
        }
    }

    override fun onOrderItemQuantityChanged(item: OrderItem, quantity: Int) {
        val order = this.order ?: return
        // Clamps the quantity to the range 1 to 10: a request of 0 becomes 1, a request of 15
        // becomes 10. The log keeps both the requested and the applied value.
        val safeQuantity = quantity.coerceIn(1, 10)
        logger.info("Quantity set to $quantity, used quantity $safeQuantity")
        applyOrderUpdate(order.updateQuantity(item, safeQuantity))
    }

    override fun onProductRemoved(product: BaseProduct) {
        openProductDetails(product)
    }

    override fun onOrderItemRemoved(orderItem: OrderItem) {
        // Runs once the UI is resumed and asks the upload coordinator to resume the upload of this
        // item's product.
        launchWhenUiResumed {
            uploadProductManager.resumeProductUpload(orderItem.product)
        }
    }

    override fun onOrderItemDetailsRequested(item: OrderItem?) {
        // Allows only one save-for-later run at a time. The refresh right after the call lets
        // isBusy switch the loading view on.
        if (item != null && order != null && !saveForLaterTask.isRunning) {
            saveForLaterTask.execute(item)
            refreshView()
        }
    }

    override fun onProductEdited(product: BaseProduct, item: OrderItem?) {
        // The item is only checked for presence; the delete itself uses the product and its
        // productType.
        if (item != null) {
            deleteProductTask.execute(product to product.productType)
            refreshView()
        }
    }

    override fun onSelectAllChanged(selected: Boolean) {
        if (order == null) return
        // The order is read again inside the coroutine, so it must still be non-null and have an
        // id when the block runs. The follow-up reload is skipped if the ladies print option is
        // already cached.
        launchWhenUiResumed {
            updateLadiesPrintOptionForOrderInteractor.run(
                UpdateLadiesPrintOptionForOrderInteractor.Params(order!!.id!!, selected)
            )
            reloadLadiesPrintPriceIfNeeded()
        }
    }

    override fun onAlbumIdSelected(id: Long) {
        getRouter().navigateUsingNavController(GlobalNavDirections.albumEditor(id))
    }

    override fun onCheckoutClicked() {
        if (order == null) {
            return
        }

        // Order of checks: offline shows a connection error, a guest user is sent to the login
        // graph, and any other signed-in user goes to proceedCheckout. A signed-in user is
        // required, because of the !! on signedInUser.
        if (!internetConnectivityTracker.isInternetConnected()) {
            requireUi().showInternetConnectionError()
        } else {
            val user = galtedorAccount.signedInUser!!
            if (user.isGuest) {
                getRouter().navigateUsingNavController(CartFragmentDirections.toLoginGraph(NavigationSignUpMode.FROM_CART))
            } else {
                proceedCheckout()
            }
        }
        // Runs on every path that gets past the null check, so the loading state picks up the
        // checkout job that may have just started.
        refreshView()
    }

    override fun onItemCountChanged(itemCount: Int) {
        requireUi().showItemOptionActions(itemCount)
    }

    override fun onOrderItemDuplicated(orderItem: OrderItem, position: Int) {
        // Cancels the pending delayed removal first, so the item's row is not filtered out after
        // it has been re-added through the undo task.
        savedForLaterJobs.remove(orderItem)?.cancel()
        if (order != null) {
            undoRemovedItemTask.execute(orderItem)
            refreshView()
        }
    }

    override fun isCheckoutEnabled(): Boolean {
        return getRouter().navigateBack()
    }

    /**
     * The default row list is rebuilt from the incoming order before the option consistency rules
     * are applied.
     */
    private fun applyOrderUpdate(order: Order, updatedListItems: List<CartListItem> = createCartItems(order, uploadInfoByItem, hasPendingUploads == true)) {
        val baseOrder = this.order
        val ensuredOrder = order.ensureLadiesPrintOptionConsistency(productOptions)
        // Drops the update when the consistency step returns the very same instance as the current
        // order (a reference check), or when the rebuilt list length differs from the displayed
        // one. For example, 3 displayed rows against 2 rebuilt rows means nothing changes.
        if (ensuredOrder === baseOrder || updatedListItems.size != cartItems.size) {
            return
        }

        this.order = ensuredOrder
        cartItems = updatedListItems
        // Hands the accepted order to updateOrderTask for saving, then redraws with content.
        orderSubject.onNext(ensuredOrder)
        refreshView(showContent = true)
    }

    private fun applyLoadedCart(order: Order?, appendedProducts: Boolean?, error: Throwable?) {
        // A failed load reaches this function with nulls and stops here. It also stops while
        // product options are unknown or no current order exists yet.
        if (order == null || appendedProducts == null) {
            return
        }

        val productOptions = productOptions ?: return
        if (this.order == null) {
            return
        }
        var updatedOrder = this.order
        // Merges the loaded products into the current order, then re-applies the enabled-option
        // and ladies-print consistency rules.
        updatedOrder = when (updatedOrder) {
            null -> order.ensureAllProductOptionEnabled(productOptions).ensureLadiesPrintOptionConsistency(productOptions)
            else -> updatedOrder.mergeProductsFrom(order).ensureAllProductOptionEnabled(productOptions).ensureLadiesPrintOptionConsistency(productOptions)
        }

        // If the loaded order has a different id, external id or user, the loaded identity and its
        // item list replace the merged ones wholesale.
        if (updatedOrder.userId != order.userId || updatedOrder.id != order.id || updatedOrder.externalId != order.externalId) {
            updatedOrder = updatedOrder.copy(id = order.id, externalId = order.externalId, userId = order.userId, orderItems = order.orderItems)
        }

        orderLoaded = true
        // When products were appended, the merged order goes straight to checkout without passing
        // through applyOrderUpdate. Otherwise it is applied as a normal update and the cart upload
        // restarts.
        if (appendedProducts) {
            this.order = updatedOrder
            proceedCheckout()
        } else {
            applyOrderUpdate(updatedOrder)
            reuploadCartItems()
        }
        updateAutomaticDiscounts()
    }

    private fun reloadLadiesPrintPriceIfNeeded() {
        // The option comes from local settings once and is then cached for the rest of the
        // presenter's life.
        if (ladiesPrintOption != null) return
        launchWhenUiResumed {
            ladiesPrintOption = localSettingsRepository.getProductOptions().getLadiesPrintOption()
            refreshView()
        }
    }

    private fun proceedCheckout() {
        val order = order ?: return
        // Only one checkout runs at a time. A second click while the job is active does nothing.
        if (checkoutJob?.isActive == true) return
        val job = launchWhenUiCreated {
            requireUi().showLoadingView(true, false)
            // The submitted order carries the presenter's currency code, and submission needs a
            // signed-in user with a session.
            val updatedOrder = order.copy(currencyCode = currency)
            val session = galtedorAccount.signedInUser!!.session!!
            val result = saveOrderInteractor.runAsResultUsingContext(SubmitOrderInteractor.SubmitOrderParams(updatedOrder, session, true))
            handleCheckoutResult(result)
        }
        // Refreshes once the job ends, whether by success, failure or cancellation, so the loading
        // state and isBusy settle.
        job.invokeOnCompletion {
            refreshView()
        }
        checkoutJob = job
    }

    private fun handleCheckoutResult(result: Result<*>) {
        // Connectivity is checked before the result, so while offline a connection-style error is
        // shown whatever the submission returned.
        if (!internetConnectivityTracker.isInternetConnected()) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, UnknownHostException())
        } else if (result.isSuccess) {
            getRouter().navigateUsingNavController(GlobalNavDirections.checkoutAction())
        } else if (result.isFailure) {
            when (val error = result.exceptionOrNull()) {
                is OrderAlreadyPaidException -> {
                    // A paid order opens that order's details, using the details screen stack
                    // option.
                    getRouter().showOrderDetails(error.requestedOrder.id!!, true, HomeRouter.OrderDetailsRoutingOptions.SHOW_ORDER_DETAILS_SCREENS_STACK)
                }
                is InvalidProductMetadataException -> {
                    // A metadata error is shown against the cart item whose product external id
                    // matches. If no item matches, nothing is shown.
                    val item = order?.findOrderItemByProductExternalId(error.productId)
                    if (item != null) {
                        requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error, item)
                    }
                }
                else -> {
                    requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
                }
            }
        }
    }

    private fun navigateToReview(router: HomeRouter, product: BaseProduct) {
        val order = order!!
        // Finds the item by comparing product items. first throws NoSuchElementException when no
        // item matches, and the order must be non-null.
        val item = order.orderItems.first { it.product.toProductItem() == product.toProductItem() }
        val singlePrice = item.price.toFloat()
        // The when is used as a value, so every ProductType needs a branch here. Both branches
        // pass the item price as a Float and open the review in cart mode.
        val navDirection: NavDirections = when (product.productType) {
            ProductType.ALBUM -> {
                CartFragmentDirections.toAlbumReview(
                    product.id!!,
                    singlePrice,
                    true,
                    ProductReviewMode.REVIEW_CART
                )
            }
            ProductType.SINGLE_PRINT -> {
                CartFragmentDirections.toSinglePrintReview(
                    product.id!!,
                    singlePrice,
                    true,
                    ProductReviewMode.REVIEW_CART
                )
            }
        }
        router.navigateUsingNavController(navDirection)
    }

    private fun openProductDetails(product: BaseProduct) {
        if (product.isUploading) {
            requireUi().showProjectIsUploadingError()
        } else {
            // Products that are still uploading cannot be edited. Any other product opens its edit
            // screen by id and type.
            getRouter().showEditProduct(product.id!!, product.productType)
        }
    }

    private fun hideBanners() {
        requireUi().showSuccessMessage()
        requireUi().showDiscountBanners(null)
    }

    private fun reuploadCartItems() {
        // Releases the upload task and then executes it again with Unit.
        uploadCartTask.release()
        uploadCartTask.execute(Unit)
    }

    private fun showUploadBanner(status: Int, averageSpeed: TransferSpeed, remainingTime: Duration, badConnection: Boolean) {
        requireUi().showUploadBanner(badConnection, UploadProjectsBannerView.UploadProgressInformation(status, averageSpeed, remainingTime))
    }

    private fun showNoInternetState() {
        requireUi().showNetworkError()
    }

    private fun showUploadFailedState() {
        requireUi().showDiscountBanner()
    }

    private fun showUploadState() {
        // Maps the last stored upload change to its banner. A null change leaves the banners
        // untouched.
        val result = when (val change = productUploadChange) {
            is UploadStatusChange.SomeUploadsFailed -> showUploadFailedState()
            is UploadStatusChange.LostInternetConnection -> showNoInternetState()
            is UploadStatusChange.UploadListProgressChange -> showUploadBanner(change.totalUploadProgress, change.totalUploadSpeed, change.totalUploadRemainingTime, change.uploadWithBadConnection)
            null -> Unit
        }
        // Because the when is a value, the compiler requires a branch for each UploadStatusChange
        // subtype.
        result.exhaustive
    }

    private fun refreshView(showContent: Boolean = false) {
        // Does nothing without an attached UI. The fields are copied to locals so every step below
        // sees one consistent snapshot.
        if (hasUi()) {
            val order = order
            val uploadInfoByItem = uploadInfoByItem
            val productOptions = productOptions
            // The spinner shows while there is no order or any task is busy. The other two flags
            // go false while checkout runs, and the third also while save-for-later runs.
            requireUi().showLoadingView(order == null || isBusy, !isCheckoutJobActive, !isCheckoutJobActive && !saveForLaterTask.isRunning)
            hasCartItems = order != null && productOptions != null && order.orderItems.isNotEmpty()
            // Both flags must be computed before updateBanners runs, because it reads them rather
            // than recomputing them.
            uploadsBannerVisible = hasIncompleteUploads(order, uploadInfoByItem, productOptions)
            updateCartView(showContent, order, productOptions, uploadInfoByItem)
            showContent(order, uploadInfoByItem, productOptions)
            updateBanners()
            requireUi().showTotalPrice(ladiesPrintOption?.price, currency)
        }
    }

    private fun updateBanners() {
        val showUploads = uploadsBannerVisible
        // Precedence: the upload banner wins. Failing that, a cart with items gets the success
        // message plus discounts, and an empty or unknown cart clears the banners.
        if (showUploads) {
            showUploadState()
        } else if (hasCartItems && !showUploads) {
            requireUi().showSuccessMessage()
            updateDiscountsBanner()
        } else if (!showUploads) {
            hideBanners()
        }
    }

    private fun updateDiscountsBanner() {
        val order = order
        // Discount banners appear only for a non-empty order with nothing uploading. The second
        // element of the helper's pair is what gets shown.
        if (order != null && order.orderItems.isNotEmpty() && !order.hasItemsUploading(uploadInfoByItem)) {
            val discounts = CouponsHelper.buildCouponBanner(order, couponDetails, currency)
            requireUi().showDiscountBanners(discounts?.second)
        } else {
            requireUi().showDiscountBanners(null)
        }
    }

    private fun canCheckout(): Boolean {
        val order = order
        // Requires hasPendingUploads to be exactly false, so a null value (no order) also blocks
        // checkout.
        return order != null && order.orderItems.isNotEmpty() && !order.hasEmptyAlbums() &&
                hasPendingUploads == false
    }

    private fun showError(error: Throwable?) {
        // Ignores null errors and errors that arrive after the UI has gone.
        if (error == null || !hasUi()) return
        requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
    }

    private fun showContent(order: Order?, uploadState: Map<ProductItem, ProductUploadInfo>?, options: Set<ProductOptions>?) {
        // When the order, upload map or options are still null, calls the view's
        // navigateToCheckout and returns.
        if (order == null || uploadState == null || options == null) {
            requireUi().navigateToCheckout()
            return
        }

        if (order.orderItems.isEmpty()) {
            // An empty order shows the empty state only if no rows remain. If the last item was
            // saved for later, its placeholder keeps the content visible until the four-second
            // removal clears the list.
            if (cartItems.isEmpty()) {
                requireUi().showLoadingView(false)
                requireUi().showEmptyState()
            } else {
                requireUi().showContent()
            }
            return
        }

        requireUi().showContent()
        // The summary is computed in the resumed scope using the captured order. Its total takes
        // the ladies print flag into account, and the same flag decides whether checkout is
        // enabled.
        launchWhenUiResumed {
            requireUi().setCheckoutEnabled(order.isLadiesPrintSet())
            val totalPrice = priceCalculator.calculateOrderPrice(order.orderItems, true, order.isLadiesPrintSet())
            requireUi().showOrderSummary(totalPrice, order.orderItems, currency)
            requireUi().showPriceSummary(canCheckout(), order.hasItemsUploading(uploadState), totalPrice, currency)
        }
    }

    private fun updateCartView(showContent: Boolean, order: Order?, options: Set<ProductOptions>?, uploadState: Map<ProductItem, ProductUploadInfo>?) {
        if (showContent && order != null && options != null) {
            // Rows are built only when the list is empty. After that, the list changes only
            // through the merge, upload and save-for-later functions.
            if (cartItems.isEmpty()) {
                cartItems = createCartItems(order, uploadState, hasPendingUploads == true)
            }
            requireUi().showProductOptions(cartItems, options)
        }
    }

    // True while the cart is waiting on uploads and at least one of them has not completed yet.
    private fun hasIncompleteUploads(order: Order?, uploadState: Map<ProductItem, ProductUploadInfo>?, options: Set<ProductOptions>?): Boolean {
        // Example: with hasPendingUploads true and two uploads, one COMPLETE and one with any
        // other status, the result is true. If both are COMPLETE, the result is false.
        if (order != null && uploadState != null && options != null && hasPendingUploads == true && order.orderItems.isNotEmpty()) {
            if (uploadState.any { (_, info) -> info.status != UploadStatus.COMPLETE }) {
                return true
            }
        }
        return false
    }

    private fun undoRemovedItem(success: OrderItem?, error: Throwable?) {
        // Success and error are handled independently: success restarts the cart upload and
        // redraws, and an error is shown.
        if (success != null) {
            reuploadCartItems()
            refreshView()
        }
        if (error != null) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        }
    }

    private fun handleUploadChange(change: UploadStatusChange) {
        // The change is stored only while the upload banner is visible, so a hidden banner keeps
        // the previously stored change.
        if (uploadsBannerVisible) {
            productUploadChange = change
            refreshView()
        }

        // Progress changes update each row's progress even when the banner is hidden.
        if (change is UploadStatusChange.UploadListProgressChange) {
            applyUploadProgress(change.productUploadInfos)
        }
    }

    /**
     * Marks uploads as loaded and replaces the lookup map used by hasPendingUploads and the
     * banners.
     */
    private fun applyUploadProgress(uploadInfo: List<ProductUploadInfo>) {
        uploadsLoaded = true
        val itemsByUpload = uploadInfo.associateByProductItem()
        uploadInfoByItem = itemsByUpload
        cartItems = cartItems.map {
            if (it is CartListItem.ProductItem) {
                val productUpload = itemsByUpload[it.item.productItem]
                // Only progress and updateDate are copied into the existing info, so the status
                // fields from applyUploadInfo are kept. A row with no info adopts the new one, and
                // a missing entry leaves the row unchanged.
                if (it.productUpload != productUpload && productUpload != null) {
                    it.copy(productUpload = it.productUpload?.copy(progress = productUpload.progress, updateDate = productUpload.updateDate) ?: productUpload)
                } else {
                    it
                }
            } else {
                it
            }
        }
        refreshView(showContent = true)
    }

    private fun applyUploadInfo(products: List<ProductUploadInfo>) {
        val itemsByUpload = products.associateByProductItem()
        uploadInfoByItem = itemsByUpload
        cartItems = cartItems.map {
            val itemUpload = itemsByUpload[it.item.productItem]
            // Once the order is loaded, status, cancellation, duration, error fields, date and
            // phase are copied while the row keeps its own progress. Before that, the row takes
            // the new info outright, even when it is null.
            if (it is CartListItem.ProductItem && it.productUpload != itemUpload && itemUpload != null && orderLoaded) {
                it.copy(productUpload = it.productUpload?.copy(status = itemUpload.status, isCancelled = itemUpload.isCancelled, estimatedDuration = itemUpload.estimatedDuration, error = itemUpload.error, errorCode = itemUpload.errorCode, updateDate = itemUpload.updateDate, uploadPhase = itemUpload.uploadPhase) ?: itemUpload)
            } else if (!orderLoaded && it is CartListItem.ProductItem && it.productUpload != itemUpload) {
                it.copy(productUpload = itemUpload)
            } else {
                it
            }
        }
        uploadsLoaded = true
        refreshView(showContent = true)
    }

    private fun handleOrderItemSavedForLater(orderItem: OrderItem?, throwable: Throwable?) {
        if (throwable != null) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, throwable)
        } else if (orderItem != null) {
            // The saved item's row becomes a RemovedItem placeholder at the same position, matched
            // by id.
            val newItems = cartItems.map {
                if (it.item.id == orderItem.id) {
                    CartListItem.RemovedItem(it.item)
                } else {
                    it
                }
            }
            cartItems = newItems
            refreshView(showContent = true)
            // The job lives in the UI lifecycle scope, so it ends with that lifecycle. After 4000
            // ms it drops the placeholder row and redraws.
            val job = requireUi().lifecycleScope.launch {
                delay(4000L)
                savedForLaterJobs.remove(orderItem)
                cartItems = cartItems.filter { it.item.id != orderItem.id }
                refreshView(showContent = true)
            }
            // Stored so that an undo of this item can cancel the removal before the delay ends.
            savedForLaterJobs[orderItem] = job
        }
    }

    private fun applyAutomaticDiscounts(couponDetails: List<CouponDetails>? = null, error: Throwable? = null) {
        // Stored even when null, so a failure clears the coupons used by the discount banner.
        this.couponDetails = couponDetails

        // Redraws only when both an order and coupons exist. In every other case a warning is
        // logged, including when there is no error and the order is simply not loaded yet.
        if (this.order != null && couponDetails != null) {
            refreshView(showContent = true)
        } else {
            logger.warning(error, "error: getting automatic discounts failed")
        }
    }

    private fun updateAutomaticDiscounts() {
        launchWhenUiCreated {
            val automaticDiscounts = OnceEvents.FETCH_AUTOMATIC_DISCOUNTS
            // Guarded by a one-time event: the refresh runs until the event has been marked done.
            // Marking happens only after run returns, so a run that throws leaves the event
            // unmarked.
            if (!automaticDiscounts.beenDone(false, null)) {
                updateAutomaticDiscountsInteractor.run(Unit)
                automaticDiscounts.markDone(true, null)
            }
        }
    }

    /**
     * Input is the pair of order id and append flag. The loaded order and the flag go to
     * applyLoadedCart, and a failure passes nulls so that function returns early.
     */
    private fun createLoadCartTask(): CoroutineTask<Pair<Order?, Boolean>, Pair<Long, Boolean>> {
        return CoroutineTask(
            { (orderId, appendProducts) ->
                val order = loadCartInteractor.run(OrderByIdInteractor.OrderByIdParams(orderId))
                order to appendProducts
            },
            { (order, appendProducts) ->
                applyLoadedCart(order, appendProducts, null)
            },
            { error ->
                logger.error(error, "Failed to load cart items")
                applyLoadedCart(null, null, error)
            }
        )
    }

    /**
     * Each coupon list emitted by the discounts stream goes to applyAutomaticDiscounts; a stream
     * error reaches it as the error argument.
     */
    private fun createTrackAutomaticDiscountsTask(): CoroutineFlowTask<List<CouponDetails>, Unit> {
        return CoroutineFlowTask(
            {
                trackAutomaticDiscountsInteractor.execute(ProgressiveDiscountsInteractor.Params())
            },
            { couponList ->
                applyAutomaticDiscounts(couponDetails = couponList)
            },
            {
                applyAutomaticDiscounts(error = it)
            }
        )
    }

    /**
     * Every global upload status change is routed to handleUploadChange. Stream errors are only
     * logged.
     */
    private fun createTrackGlobalProductUploadsTask(): CoroutineFlowTask<UploadStatusChange, Unit> {
        return CoroutineFlowTask(
            {
                trackGlobalUploadsInteractor.execute(UploadsInteractor.UploadsParams())
            },
            { productUploadListChange ->
                handleUploadChange(productUploadListChange)
            },
            { error ->
                logger.error(error, "Failed to track s3 uploading")
            }
        )
    }

    /**
     * Failures wrapped inside a Result are only logged, while an error in the stream itself calls
     * applyTrackedCart with nulls, which still refreshes the view.
     */
    private fun createTrackCartItemsTask(): CoroutineFlowTask<Result<Pair<Order, Set<ProductOptions>>>, Unit> {
        return CoroutineFlowTask(
            {
                trackCartItemsInteractor.execute(CartContentsInteractor.Params())
            },
            { result ->
                if (result.isSuccess) {
                    val pair = result.getOrThrow()
                    applyTrackedCart(pair.first, pair.second, null)
                } else {
                    logger.error(result.exceptionOrNull(), "Failed to track cart items")
                }
            },
            { error ->
                logger.error(error, "Failed to track cart items")
                applyTrackedCart(null, null, error)
            }
        )
    }

    private fun applyTrackedCart(order: Order?, options: Set<ProductOptions>?, error: Throwable?) {
        val baseOrder = this.order
        val hasOrder = order != null && options != null
        if (order != null && options != null) {
            // On the first emission the tracked order is adopted directly. Later emissions update
            // products on the current order. Both paths then apply the option consistency rules.
            var updatedOrder = if (baseOrder == null) {
                order.ensureAllProductOptionEnabled(options).ensureLadiesPrintOptionConsistency(options)
            } else {
                baseOrder.updateProductsFrom(order).ensureAllProductOptionEnabled(options).ensureLadiesPrintOptionConsistency(options)
            }

            orderLoaded = true
            // Realigns the id, external id and user with the tracked order but keeps the merged
            // items, unlike applyLoadedCart, which also takes the loaded item list.
            if (updatedOrder.userId != order.userId || updatedOrder.id != order.id || updatedOrder.externalId != order.externalId) {
                updatedOrder = updatedOrder.copy(id = order.id, externalId = order.externalId, userId = order.userId)
            }
            this.order = updatedOrder
            this.productOptions = options

            mergeCartItems(order)
        }
        // Runs even when the data or the emission is missing. Content is shown only when both an
        // order and options arrived.
        updateAutomaticDiscounts()
        refreshView(showContent = hasOrder)
    }

    // Items saved for later stay at their previous positions until their removal delay ends.
    private fun mergeCartItems(order: Order) {
        // Example: rows [A, Removed(B), C] and a new order [A, C] rebuild to [A, C]. B is not in
        // the order and has no row with its id, so it is inserted back at index 1, giving [A,
        // Removed(B), C].
        val updatedItems = createCartItems(order, uploadInfoByItem, hasPendingUploads == true).toMutableList()
        val orderItems = order.orderItems.toSet()
        cartItems.mapIndexed { index, item -> index to item }
            .filter { (_, item) -> item is CartListItem.RemovedItem && !orderItems.contains(item.item) }
            .forEach { (index, removedItem) ->
                if (updatedItems.firstOrNull { it.item.id == removedItem.item.id } == null) {
                    updatedItems.add(index, removedItem)
                }
            }
        cartItems = updatedItems
    }

    private fun createTrackProductUploadsTask(): ObservableTask<List<ProductUploadInfo>, Unit> {
        return ObservableTask(
            "_trackUploads",
            null,
            {
                // Tracks uploads for the signed-in user's id, or null when nobody is signed in.
                // Results are observed on the main thread because the callbacks write presenter
                // fields.
                trackUploadsInteractor.execute(CartUploadsInteractor.Params(galtedorAccount.signedInUser?.id))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { uploadsInfo ->
                applyUploadInfo(uploadsInfo)
            },
            { error ->
                logger.error(error, "Failed to track uploading")
            }
        )
    }

    /**
     * Feeds orderSubject into the save interactor. Each emitted pair only reports an error, and
     * errors are logged without retrying or showing them.
     */
    private fun createUpdateOrderTask(): ObservableTask<Pair<Order?, Throwable?>, Observable<Order>> {
        return ObservableTask(
            "CartFragmentPresenter_updateOrder",
            null,
            { cartObservable ->
                updateCartItemsInteractor.execute(SaveOrderInteractor.SaveOrderParams(cartObservable))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { (_, error) ->
                if (error != null) {
                    logger.error(error, "Failed to update order")
                }
            },
            { error ->
                logger.error(error, "Failed to update order")
            }
        )
    }

    private fun createUploadCartTask(): AsyncTask<List<BaseProduct>, Unit> {
        return AsyncTask(
            "_uploadCart",
            null,
            {
                // Requires a signed-in user. On completion the view is redrawn.
                val user = galtedorAccount.signedInUser!!
                uploadCartInteractor.execute(UploadCartInteractor.UploadCartParams(user))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            {
                refreshView()
            },
            { error ->
                logger.error(error, "Failed to upload cart items")
            }
        )
    }

    private fun createDeleteProductTask(): AsyncTask<Pair<Boolean, Throwable?>, Pair<BaseProduct, ProductType>> {
        return AsyncTask(
            "_deleteOrderItem",
            null,
            {
                // Deletes the product by product and type. Errors returned inside the result pair
                // are shown to the user, while stream errors are only logged.
                deleteProductInteractor.execute(DeleteProductInteractor.DeleteParams(it.first, it.second))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { deleteInfo ->
                showError(deleteInfo.second)
            },
            { error ->
                logger.error(error, "Failed to delete cart item")
            }
        )
    }

    private fun createdSaveForLaterOrderItemTask(): AsyncTask<Pair<OrderItem?, Throwable?>, OrderItem> {
        return AsyncTask(
            "_saveForLaterOrderItem",
            null,
            { orderItem ->
                removeCartItemInteractor.execute(RemoveOrderItemInteractor.RemoveOrderItemParams(orderItem))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { (item, throwable) ->
                if (throwable != null) {
                    logger.error(throwable, "Failed to delete cart item")
                }
                handleOrderItemSavedForLater(item, throwable)
            },
            { error ->
                logger.error(error, "Failed to save for later cart item")
            }
        )
    }

    private fun createTaskUndoRemovedItemTask(): AsyncTask<Pair<OrderItem?, Throwable?>, OrderItem> {
        return AsyncTask(
            "_undoRemovedItem",
            null,
            { orderItem ->
                addToCartInteractor.execute(AddToCartUseCase.AddToCartParams(orderItem, orderItem.product.title))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { (orderItem, error) ->
                if (error != null) {
                    logger.error(error, "Failed to undo removed cart item")
                }
                undoRemovedItem(orderItem, error)
            },
            { error ->
                logger.error(error, "Failed to undo removed cart item")
            }
        )
    }
}
