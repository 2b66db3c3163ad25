/*
 * Presents the checkout review step: it reads the order, credit, coupon and product options from a
 * checkout view model shared across the navigation graph, reprices the order and saves it when the
 * prices change, then renders the result. Each start launches several independent reloads, and
 * each of them redraws the screen when it finishes. Continue sends a positive total to the payment
 * screen; a zero total places the order with credit and opens its details. When a guest taps
 * apply, the guest is sent to login first, and the awaitingSignIn flag carries that intent to the
 * next order reload, which applies the typed code. attachView must run before start, because the
 * view model is only set there.
 */
package com.galtedor.ui.screens.home.checkout.review

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels

import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.device.extensions.isZero
import com.galtedor.device.utils.OnceEvents
import com.galtedor.device.utils.property
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.InviteCodeExpiredException
import com.galtedor.domain.interactor.cart.PlaceOrderInteractor
import com.galtedor.domain.interactor.cart.SubmitOrderInteractor
import com.galtedor.domain.interactor.checkout.UpdateLadiesPrintOptionForOrderInteractor
import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractor
import com.galtedor.domain.interactor.progressivediscounts.ProgressiveDiscountsInteractor
import com.galtedor.domain.interactor.progressivediscounts.UpdateAutomaticDiscountsInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.order.isLadiesPrintSet
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.getLadiesPrintOption
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.CouponState
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.user.isGuest
import com.galtedor.domain.price.OrderPriceSummary
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.coupons.CouponWithState
import com.galtedor.ui.model.order.DeliveryDetails
import com.galtedor.ui.model.order.OrderDetails
import com.galtedor.ui.model.order.PriceDetails
import com.galtedor.ui.model.shippingfee.toDomain
import com.galtedor.ui.screens.base.BaseMvpContract.ErrorType
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import com.galtedor.ui.screens.home.checkout.CheckoutViewModel
import com.galtedor.ui.utils.helpers.CouponsHelper
import com.galtedor.ui.utils.tasks.CoroutineFlowTask

import java.math.BigDecimal

import kotlinx.coroutines.Job

/**
 * Keeps the coupon input state in its own fields, while the order, credit, coupon and product
 * options live in the view model through the delegated properties below.
 */
class ReviewOrderFragmentPresenter(
    private val deliveryDetails: DeliveryDetails,
    private val galtedorAccount: Account,
    private val applicationSettings: UserSettings,
    private val priceCalculator: PriceCalculator,
    private val localSettingsRepository: SettingsDataSource,
    private val submitCartToServerInteractor: PlaceOrderInteractor,
    private val updateLadiesPrintOptionForOrderInteractor: UpdateLadiesPrintOptionForOrderInteractor,
    private val saveOrderInteractor: SubmitOrderInteractor,
    private val updateOrderStatusInteractor: UpdateOrderStatusInteractor,
    private val updateAutomaticDiscountsInteractor: UpdateAutomaticDiscountsInteractor,
    private val trackAutomaticDiscountsInteractor: ProgressiveDiscountsInteractor,
    router: HomeRouter
) : BaseMvpPresenter<ReviewOrderView, ReviewOrderPresenter.PresenterState, HomeRouter>(router),
    ReviewOrderPresenter {

    /**
     * Latest text from the coupon field; it stays null until onCouponCodeChanged first runs or
     * prefillCouponCode copies the order's code into it.
     */
    private var couponCode: String? = null

    private val currencyCode: String = applicationSettings.currency.currencyCode
    /**
     * Set after each apply attempt, so the next edit of the field resets the coupon state to NONE
     * even when no coupon was accepted.
     */
    private var couponInputChanged: Boolean = false
    private var couponState: CouponState = CouponState.NONE
    /**
     * Set when a guest taps apply and is sent to login; reloadOrderInfo snapshots it and
     * prefillCouponCode clears it.
     */
    private var awaitingSignIn: Boolean = false
    /**
     * Tracks the coupon apply coroutine, so processDiscountCode ignores taps while one is active
     * and updateUi keeps the progress shown for it.
     */
    private var discountCodeJob: Job? = null
    /**
     * Last list from the tracking task; null before its first result, and set back to null when
     * the task reports an error.
     */
    private var automaticDiscounts: List<CouponDetails>? = null

    // These values live in the shared checkout view model and are read from it on each access.
    private var creditApplied: BigDecimal by property { viewModel::discountAmount }
    private var discountCoupon: CouponDetails? by property { viewModel::couponDetails }
    private var order: Order? by property { viewModel::order }
    private var ladiesPrintOption: ProductOptions? by property { viewModel::productOptions }
    private var referralProgram: ReferralProgramInfo? by property { viewModel::referralProgramInfo }
    private lateinit var viewModel: CheckoutViewModel
    private var automaticDiscount: CouponDetails? = null
    /**
     * Last order saved or reloaded; updateOrderInDbIfNeeded compares the repriced order against it
     * with equals and skips the save when they match.
     */
    private var updatedOrder: Order? = null

    /**
     * Created once with the presenter; start starts this same instance each time and stop cancels
     * it, and each result or error goes to onAutomaticDiscountsLoaded.
     */
    private var automaticDiscountsTask: CoroutineFlowTask<List<CouponDetails>, Unit> =
        createTrackAutomaticDiscountsTask()

    private val logger: Logger = LogManager.instance.get("ReviewOrderFragmentPresenter")

    private fun createTrackAutomaticDiscountsTask(): CoroutineFlowTask<List<CouponDetails>, Unit> {
        return CoroutineFlowTask(
            creator = { trackAutomaticDiscountsInteractor.execute(ProgressiveDiscountsInteractor.Params()) },
            resultHandler = { onAutomaticDiscountsLoaded(it, null) },
            errorHandler = { onAutomaticDiscountsLoaded(null, it) },
        )
    }

    override fun attachView(ui: ReviewOrderView) {
        super.attachView(ui)
        // Scoped to the R.id.galtedor navigation graph, so coupon, credit and order state are
        // shared with the other screens in that graph. The view must be a Fragment or this cast
        // fails.
        viewModel = (ui as Fragment).navGraphViewModels<CheckoutViewModel>(R.id.galtedor).value
    }

    /**
     * The discount comes from findAutomaticDiscount, so an automatic discount that matches the
     * order takes precedence over the entered coupon. Credit comes from the view model and
     * shipping from the constructor's delivery details.
     */
    private suspend fun calculatePrice(order: Order, priceVisible: Boolean): OrderPriceSummary {
        val couponDetails = findAutomaticDiscount()
        return priceCalculator.calculateOrderSummary(
            automaticDiscount = couponDetails,
            currencyCode = currencyCode,
            items = order.orderItems,
            creditApplied = creditApplied,
            shippingFee = deliveryDetails.shippingFee.toDomain(),
            priceVisible = priceVisible,
        )
    }

    /**
     * Does nothing until an order is loaded. Otherwise it saves the ladies print choice for the
     * order id and then reloads, so the place-order button, which is gated on isLadiesPrintSet,
     * follows the stored order.
     */
    override fun onAgreementChanged(isChecked: Boolean) {
        if (order != null) {
            launchWhenUiResumed {
                updateLadiesPrintOptionForOrderInteractor.runUsingContext(
                    params = UpdateLadiesPrintOptionForOrderInteractor.Params(
                        orderId = order!!.id!!,
                        serviceEnabled = isChecked,
                    )
                )

                reloadOrderInfo()
            }
        }
    }

    /**
     * Persists the repriced order, then builds a second summary with priceVisible true. The
     * payment screen receives the caller's details, these visible details and the delivery details
     * together.
     */
    private suspend fun saveOrderAndNavigateToPaymentScreen(priceDetails: PriceDetails) {
        order = updateOrderInDbIfNeeded()

        requireUi().setProgressVisible(false)
        val currentOrder = order!!

        val orderPriceSummary = calculatePrice(currentOrder, true)
        val orderPriceDetails = orderPriceSummary.toPriceDetails()

        val directions =
            ReviewOrderFragmentDirections.actionToPaymentFragment(
                OrderDetails(priceDetails, orderPriceDetails, deliveryDetails),
            )
        router.navigate(directions)
    }

    /**
     * Drops the accepted coupon and reprices, so the order falls back to a matching automatic
     * discount or to no discount.
     */
    override fun onRetryClicked() {
        discountCoupon = null
        reloadOrderPriceAndUpdateUi()
    }

    /**
     * Resets the credit to the full referral balance, or to zero when no program info is loaded,
     * and then reprices.
     */
    override fun onBackPressed() {
        creditApplied = referralProgram?.creditBalance ?: BigDecimal.ZERO

        reloadOrderPriceAndUpdateUi()
    }

    /**
     * Requires a signed-in user with a session. The order is placed with the CREDIT payment type,
     * and the returned order is marked NEW with the current time as its purchase date. It is then
     * saved and opened on the order-details stack. Exceptions propagate to the catch in
     * onContinueClicked.
     */
    private suspend fun submitFreeOrderAndNavigateToOrderDetails() {
        order = updateOrderInDbIfNeeded()
        order = submitCartToServerInteractor.run(
            params = PlaceOrderInteractor.PlaceOrderParams(
                user = galtedorAccount.user!!,
                paymentType = OrderPaymentType.CREDIT
            )
        ).first
        val updatedOrder = order!!.copy(
            status = OrderStatus.NEW, purchasedDate = System.currentTimeMillis()
        )

        order = saveOrderInteractor.run(
            params = SubmitOrderInteractor.SubmitOrderParams(
                order = updatedOrder,
                session = galtedorAccount.user!!.session!!,
                expedited = false
            )
        )

        router.showOrderDetails(
            order!!.id!!,
            true,
            HomeRouter.OrderDetailsRoutingOptions.SHOW_ORDER_DETAILS_SCREENS_STACK
        )
    }

    override fun onApplyCouponClicked() {
        if (galtedorAccount.isGuest()) {
            router.navigate(
                GlobalNavDirections.loginGraph(NavigationSignUpMode.FROM_REVIEW_ORDER)
            )
            awaitingSignIn = true
        } else {
            processDiscountCode()
        }
    }

    /**
     * Example: a total of 0.00 after credit takes the free path, and 0.01 goes to payment. On
     * failure a general error is shown and the progress is hidden, though the repriced order may
     * already have been saved.
     */
    override fun onContinueClicked() {
        launchWhenUiResumed {
            requireUi().setProgressVisible(true)
            try {
                val priceDetails = calculatePrice(order!!, false).toPriceDetails()
                if (priceDetails.priceTotal > BigDecimal.ZERO) saveOrderAndNavigateToPaymentScreen(priceDetails)
                else submitFreeOrderAndNavigateToOrderDetails()
            } catch (e: Exception) {
                requireUi().showError(ErrorType.GENERAL, 0, null, e)
            }
            requireUi().setProgressVisible(false)
        }
    }

    /**
     * Requires a loaded order. It reprices the order and writes it back to the view model, and it
     * saves only when the result differs from updatedOrder; the saved result then replaces both.
     * Callers rely on the view model's order being repriced even when no save happens.
     */
    private suspend fun updateOrderInDbIfNeeded(): Order {
        val currentOrder = order!!

        val priceSummary = calculatePrice(order!!, false)
        order = buildOrderWithPrices(currentOrder, priceSummary)

        if (updatedOrder != order) {
            updatedOrder = saveOrderInteractor.runUsingContext(
                SubmitOrderInteractor.SubmitOrderParams(
                    order = order!!,
                    session = galtedorAccount.user!!.session!!,
                    expedited = false
                )
            )
            order = updatedOrder
        }

        return order!!
    }

    /**
     * Copies the summary's totals onto the order. couponCode comes from the same discount choice
     * calculatePrice made, so it is null when neither an automatic discount nor an accepted coupon
     * applies. currencyCode is copied from the order unchanged.
     */
    private fun buildOrderWithPrices(order: Order, priceCalculationResult: OrderPriceSummary): Order {
        val totalPrice = priceCalculationResult.totalPrice
        val appliedCredit = priceCalculationResult.appliedCredit
        val discountPrice = priceCalculationResult.discountUsingDiscountCode
        val deliveryPrice = priceCalculationResult.deliveryPrice
        val orderCurrencyCode = order.currencyCode
        val creditApplied = priceCalculationResult.hasAppliedCredit
        val discount = findAutomaticDiscount()

        return order.copy(
            currencyCode = orderCurrencyCode,
            couponCode = discount?.couponCode,
            price = totalPrice,
            creditPrice = appliedCredit,
            discountPrice = discountPrice,
            deliveryPrice = deliveryPrice,
            applyCreditBalance = creditApplied,
        )
    }

    /**
     * State resets only when the text actually changes and a coupon was accepted or an apply was
     * tried. For example, typing A and then AB before applying changes nothing, while editing
     * after a failed apply moves INVALID_CODE back to NONE.
     */
    override fun onCouponCodeChanged(code: String) {
        val oldCode = couponCode
        couponCode = code

        if ((discountCoupon != null || couponInputChanged) && (oldCode != code)) {
            couponInputChanged = false
            discountCoupon = null
            couponState = CouponState.NONE
            updateCreditAndCouponUi()
        }
    }

    /**
     * Takes the first element of the banner pair. That automatic discount is used only if
     * findCouponInfo also finds it for the order; otherwise the accepted coupon is used, which may
     * be null.
     */
    private fun findAutomaticDiscount(): CouponDetails? {
        val discount =
            CouponsHelper.buildCouponBanner(order, automaticDiscounts, currencyCode)?.first

        return when {
            discount == null -> discountCoupon
            CouponsHelper.findCouponInfo(order, discount, currencyCode) == null -> discountCoupon
            else -> discount
        }
    }

    /**
     * Shows the banner steps only when the automatic discount applies to the current order; in
     * every other case the banners are cleared. It also records the discount in automaticDiscount.
     */
    private fun updateDiscountBanner() {
        val currentOrder = order
        if (currentOrder != null) {
            val discountDetails =
                CouponsHelper.buildCouponBanner(currentOrder, automaticDiscounts, currencyCode)
            val discount = discountDetails?.first
            automaticDiscount = discount

            if (discount != null && CouponsHelper.findCouponInfo(currentOrder, discount, currencyCode) != null) {
                val steps = discountDetails?.second
                if (steps.isNullOrEmpty()) {
                    requireUi().showEmptyCart()
                } else {
                    requireUi().showCouponRemoved()
                }
                requireUi().showDiscountBanners(steps)
            } else {
                requireUi().showDiscountBanners(null)
                requireUi().showEmptyCart()
            }
        } else {
            requireUi().showEmptyCart()
            requireUi().showDiscountBanners(null)
        }
    }

    override fun hasAppliedCoupon() = router.isAtRoot()

    override fun onViewCreated() {
        requireUi().hideLoader()
    }

    /**
     * The reloads below launch their own coroutines and may finish in any order, each one calling
     * updateUi. The updateUi call here draws at once from whatever the view model already holds.
     */
    override fun start() {
        automaticDiscountsTask.start(Unit)
        reloadOrderInfo()
        reloadAvailableCreditInfo()
        reloadLadiesPrintPrice()
        updateOrderStatus()
        updateAutomaticDiscounts()
        updateUi()
    }

    override fun stop() {
        super.stop()
        automaticDiscountsTask.cancel()
    }

    /**
     * Runs at most once for this event's record. markDone comes after the interactor, so if run
     * throws the event stays undone and is tried again on a later start.
     */
    private fun updateAutomaticDiscounts() {
        launchWhenUiCreated {
            val event = OnceEvents.FETCH_AUTOMATIC_DISCOUNTS
            if (!event.beenDone(false, null)) {
                updateAutomaticDiscountsInteractor.run(Unit)
                event.markDone(true, null)
            }
        }
    }

    /**
     * Sets the status to DRAFT_REVIEW on each start; the returned result is not inspected.
     */
    private fun updateOrderStatus() {
        launchWhenUiCreated {
            updateOrderStatusInteractor.runAsResultUsingContext(
                UpdateOrderStatusInteractor.UpdateOrderStatusParams(
                    user = galtedorAccount.user,
                    orderStatus = OrderStatus.DRAFT_REVIEW
                )
            )
        }
    }

    /**
     * Copies the order's code into the field only for a signed-in user with an accepted coupon and
     * an empty field. With afterSignIn, the code is applied only if the login succeeded, and the
     * flag is cleared either way, so a cancelled login does not retry later.
     */
    private fun prefillCouponCode(afterSignIn: Boolean) {
        if (!galtedorAccount.isGuest() && discountCoupon != null && couponCode.isNullOrEmpty()) {
            couponCode = order?.couponCode
        }
        if (afterSignIn) {
            if (!galtedorAccount.isGuest()) {
                processDiscountCode()
            }
            awaitingSignIn = false
        }
    }

    /**
     * The list is stored in every case. The UI refreshes only when an order is loaded and a list
     * arrived. An error, or a list that arrives before the order, is only logged, with error null
     * in the latter case.
     */
    private fun onAutomaticDiscountsLoaded(discounts: List<CouponDetails>?, error: Throwable?) {
        automaticDiscounts = discounts

        if (order != null && discounts != null) {
            updateUi()
        } else {
            logger.warning(error, "error: getting automatic discounts failed")
        }
    }

    override fun onRemoveCouponClicked() {
        creditApplied = BigDecimal.ZERO
        reloadOrderPriceAndUpdateUi()
    }

    /**
     * Returns early while an apply is running or the field is empty or blank. The job is stored so
     * that this guard and updateUi can see it.
     */
    private fun processDiscountCode() {
        if (discountCodeJob?.isActive == true) return
        if (couponCode.isNullOrBlank()) return

        discountCodeJob = launchWhenUiResumed {
            requireUi().setProgressVisible(true)
            applyCoupon(couponCode!!)
            requireUi().setProgressVisible(false)
        }
    }

    /**
     * An expired invite or an API error becomes a coupon state shown inline; any other failure
     * shows a general error and leaves the state unchanged. In every case the order is then
     * repriced, so an accepted coupon's discount lands on it.
     */
    private suspend fun applyCoupon(couponCode: String) {
        viewModel.applyCoupon(couponCode).onSuccess { discount ->
            discountCoupon = discount
            couponState = CouponState.CODE_APPLIED
        }.onFailure { error ->
            if (error is InviteCodeExpiredException) couponState = CouponState.EXPIRED_INVITE_CODE
            else if (error is GaltedorApiException) couponState = CouponState.INVALID_CODE
            else requireUi().showError(ErrorType.GENERAL, 0, null, error)
        }

        couponInputChanged = true

        reloadOrderPriceAndUpdateUi()
    }

    /**
     * Falls back to the view model's current order when the reload fails.
     */
    private fun reloadOrderInfo() {
        // Only a reload that starts after the guest's apply (on the way back) takes the flag; one
        // still running from before it would find the guest not yet signed in.
        val afterSignIn = awaitingSignIn
        launchWhenUiResumed {
            updatedOrder = viewModel.getReloadedOrder().getOrElse {
                viewModel.order
            }

            order = updatedOrder

            // The code is prefilled, or applied after a sign-in, once this reprice is done, so
            // the coupon's reprice does not run alongside it.
            updateOrderInDbIfNeeded()
            updateUi()
            prefillCouponCode(afterSignIn)
        }
    }

    private fun reloadOrderPriceAndUpdateUi() {
        launchWhenUiCreated {
            updateOrderInDbIfNeeded()
            updateUi()
        }
    }

    /**
     * The order parts render only when an order is loaded; the ladies print price, totals and
     * coupon always render. The progress indicator mirrors the coupon job, so another task
     * finishing does not hide the coupon's spinner.
     */
    private fun updateUi() {
        val currencyCode = applicationSettings.currency.currencyCode

        order?.also { currentOrder ->
            updateDiscountBanner()

            requireUi().showOrderItems(currentOrder.orderItems)

            if (currentOrder.shippingAddress != null) {
                requireUi().showShippingAddress(currentOrder.shippingAddress)
            }

            requireUi().setPlaceOrderEnabled(
                enabled = currentOrder.isLadiesPrintSet(),
            )

            requireUi().showOrder(currentOrder)
        }

        requireUi().showDiscount(
            discountAmount = ladiesPrintOption?.price,
            discountType = currencyCode,
        )

        updateCreditAndCouponUi()

        requireUi().setProgressVisible(discountCodeJob?.isActive == true)
    }

    /**
     * Skips when program info is already in the view model or the user is a guest; a user must be
     * present, or the non-null assertion throws.
     */
    private fun reloadAvailableCreditInfo() {
        if (referralProgram != null || galtedorAccount.user!!.isGuest) return

        launchWhenUiResumed {
            viewModel.getReloadedReferralProgram()

            updateUi()
        }
    }

    /**
     * Loaded once per view model; later starts reuse the stored option.
     */
    private fun reloadLadiesPrintPrice() {
        if (ladiesPrintOption != null) return

        launchWhenUiResumed {
            val productOptions = localSettingsRepository.getProductOptions()

            ladiesPrintOption = productOptions.getLadiesPrintOption()

            updateUi()
        }
    }

    override fun onPlaceOrderClicked() {
        requireUi().showCreditInfoModal()
    }

    private fun updateCreditAndCouponUi() {
        requireUi().showTotals(
            totalPrice = referralProgram?.creditBalance ?: BigDecimal.ZERO,
            vatPrice = order?.creditPrice ?: BigDecimal.ZERO,
            currencyCode = referralProgram?.creditCurrencyCode ?: currencyCode,
        )

        // The coupon was accepted, but the order carries no discount; once a reprice puts its
        // discount on the order, it shows as applied.
        if (!couponCode.isNullOrBlank() && discountCoupon != null) {
            // For example, an accepted coupon on an order whose discountPrice is 0 shows
            // MINIMUM_NOT_REACHED, and shows CODE_APPLIED once a reprice sets it to 5.00.
            couponState = if (order?.discountPrice.isZero()) CouponState.MINIMUM_NOT_REACHED else CouponState.CODE_APPLIED
        }

        requireUi().showCoupon(
            code = CouponWithState(couponCode.orEmpty(), couponState)
        )
    }
}
