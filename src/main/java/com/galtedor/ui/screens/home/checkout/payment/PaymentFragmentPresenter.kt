/*
 * Runs the checkout payment screen, from choosing a payment system to opening the paid order's
 * details. The presenter offers only the payment systems the cart and currency allow. When one is
 * picked, submitCartToServerTask places the order. Depending on the system, it then starts a Tap
 * SDK charge, confirms cash on delivery, or launches PayPal with the returned token. Each provider
 * outcome becomes a PaymentInfo that cartPaidSuccessfullyTask confirms before navigating to the
 * order. The loading indicator depends on three things: paymentSystem, externalOrderId and
 * paymentInProgress, plus whether either task is running.
 */
package com.galtedor.ui.screens.home.checkout.payment

import androidx.navigation.NavOptions
import com.galtedor.App
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.exception.InvalidPaymentMethodException
import com.galtedor.domain.exception.api.OrderAlreadyPaidException
import com.galtedor.domain.interactor.cart.PaymentConfirmationUseCase
import com.galtedor.domain.interactor.cart.PlaceOrderInteractor
import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderDetails
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.order.vatPrice
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.open.controllers.SDKSession
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import java.math.BigDecimal
import com.xmartlabs.swissknife.core.extensions.exhaustive

internal class PaymentFragmentPresenter(
    private val cartDetails: OrderDetails,
    private val galtedorAccount: Account,
    private val applicationSettings: UserSettings,
    private val paymentManager: PaymentProcessor,
    private val submitCartToServerInteractor: PlaceOrderInteractor,
    private val cartPaidSuccessfullyInteractor: PaymentConfirmationUseCase,
    private val rxCache: RxCache,
    private val updateOrderStatusInteractor: UpdateOrderStatusInteractor,
    router: HomeRouter
) : BaseMvpPresenter<PaymentView, PaymentPresenter.PaymentState, HomeRouter>(router), PaymentPresenter {

    private val logger = App.instance.logger["PaymentFragmentPresenter"]
    /**
     * Built once at construction from every UiPaymentSystem value. It is the whitelist that
     * onPaymentSystemSelected checks against.
     */
    private val paymentSystems: List<UiPaymentSystem> = UiPaymentSystem.values()
        .toMutableList().apply {
            // Cash is dropped when the shipping fee disallows COD or the total exceeds the COD
            // limit. For example, with COD enabled, a priceTotal of 60 and a priceCodLimit of 50,
            // CASH is removed.
            if (!cartDetails.deliveryDetails.shippingFee.cod ||
                cartDetails.priceDetailsWithoutCod.priceTotal > cartDetails.deliveryDetails.shippingFee.priceCodLimit)
                remove(UiPaymentSystem.CASH)
            // The currency check ignores case, so "kwd" keeps KNET while "USD" removes it.
            if (!applicationSettings.currency.currencyCode.equals("KWD", true)) {
                remove(UiPaymentSystem.TAP_KNET)
            }

            remove(UiPaymentSystem.CREDIT)
        }.toList()
    /**
     * Set on selection and kept across recreation through saveViewState and restoreViewState. The
     * Tap and PayPal callbacks read it with !!.
     */
    private var paymentSystem: UiPaymentSystem? = null
    /**
     * Copied from the placed order before any payment starts. The Tap and PayPal callbacks use it
     * as both the external id and the reference.
     */
    private var externalOrderId: String? = null
    /**
     * True only while the Tap SDK session is open. It is not saved in the view state.
     */
    private var paymentInProgress = false
    /**
     * Both tasks are created after paymentSystems because their lambdas capture presenter state.
     */
    private val submitCartToServerTask = createSubmitCartToServerTask()
    private val cartPaidSuccessfullyTask = createCartPaidSuccessfullyTask()

    override fun canGoBack(): Boolean = router.navigateUp()

    /**
     * A null state leaves the current fields unchanged.
     */
    override fun restoreViewState(state: PaymentPresenter.PaymentState?) {
        state?.let {
            paymentSystem = it.paymentSystem
            externalOrderId = it.orderExternalId
        }
    }

    override fun saveViewState(state: PaymentPresenter.PaymentState) {
        state.paymentSystem = paymentSystem
        state.orderExternalId = externalOrderId
    }

    override fun onPaymentSystemSelected(paymentSystem: UiPaymentSystem) {
        // The guard does two things. It blocks a second order placement while either task runs,
        // and it ignores systems that were filtered out of paymentSystems.
        if (!isProcessing() && this.paymentSystems.contains(paymentSystem)) {
            this.paymentSystem = paymentSystem
            submitCartToServerTask.start(paymentSystem.toOrderPaymentType())
            updateViewState()
        }
    }

    override fun setChangingConfig(changingConfig: Boolean) {
        super.setChangingConfig(changingConfig)
        // Tasks survive a configuration change and are cancelled only when the presenter is really
        // going away.
        if (!changingConfig) {
            submitCartToServerTask.cancel()
            cartPaidSuccessfullyTask.cancel()
        }
    }

    override fun start() {
        super.start()
        requireUi().showPaymentSystems(paymentSystems)
        // When COD is off, the COD price shown is zero even if the fee defines one.
        val vat = cartDetails.deliveryDetails.shippingFee.vat
        requireUi().showPrices(
                codPrice = if (cartDetails.deliveryDetails.shippingFee.cod) cartDetails.deliveryDetails.shippingFee.priceCod else BigDecimal.ZERO,
                vatValue = vat,
                vatPrice = cartDetails.vatPrice
        )
        // Re-attaches to a confirmation task tracked in rxCache under its task name, so a
        // confirmation started before recreation can still deliver its result.
        cartPaidSuccessfullyTask.restore()
        updateOrderStatus()
        updateViewState()
    }

    override fun stop() {
        super.stop()
        // Only the confirmation task is cancelled here. The order placement task is cancelled only
        // in setChangingConfig.
        cartPaidSuccessfullyTask.cancel()
    }

    /**
     * Takes the chosen OrderPaymentType and yields the placed order paired with the payment token
     * that PayPal needs. It requires a logged-in user because of user!!.
     */
    private fun createSubmitCartToServerTask(): CoroutineTask<Pair<Order, String>, OrderPaymentType> {
        return CoroutineTask(
            creator = {
                submitCartToServerInteractor.run(PlaceOrderInteractor.PlaceOrderParams(galtedorAccount.user!!, it))
            },
            resultHandler = {
                handlePaymentResult(it.first, it.second, null)
            },
            errorHandler = {
                logger.error(it, "Failed submit cart to server")
                handlePaymentResult(null, null, it)
            }
        )
    }

    /**
     * Receives either an order with its token (success) or a throwable (failure). An order that
     * arrives while no UI is attached starts no payment, but the loading state is still refreshed
     * at the end.
     */
    private fun handlePaymentResult(order: Order?, paymentToken: String?, throwable: Throwable?) {
        if (order != null && hasUi()) {
            paymentSystem?.let { paymentSystem ->
                externalOrderId = order.externalId!!
                val externalOrderId = order.externalId!!
                when (paymentSystem) {
                    UiPaymentSystem.TAP_CREDIT_CARD, UiPaymentSystem.TAP_KNET -> {
                        startTapPayment(order)
                        // Called right after the Tap session has been started.
                        paymentManager.release()
                    }
                    UiPaymentSystem.CASH -> {
                        // Cash needs no provider step, so confirmation starts immediately with
                        // authorizationPurchase set to true.
                        cartPaidSuccessfullyTask.execute(
                            PaymentInfo(externalOrderId, OrderPaymentType.CASH_ON_DELIVERY, true, null, null)
                        )
                    }
                    UiPaymentSystem.PAYPAL -> {
                        startPayPalPayment(externalOrderId, order, paymentToken)
                    }
                    UiPaymentSystem.CREDIT -> {
                        // CREDIT is removed from paymentSystems, so the selection guard keeps it
                        // from being chosen. This branch throws if it is ever reached.
                        throw InvalidPaymentMethodException()
                    }
                }.let { it.exhaustive }
            }
        }
        throwable?.let { e: Throwable ->
            when (e) {
                is OrderAlreadyPaidException -> {
                    // An already-paid order opens its details with status
                    // ORDER_ALREADY_PAID_FAILED instead of showing an error.
                    navigateToOrder(e.requestedOrder.copy(status = OrderStatus.ORDER_ALREADY_PAID_FAILED))
                }
                else -> {
                    requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, e)
                }
            }
        }
        updateViewState()
    }

    private fun startTapPayment(order: Order) {
        // The Tap charge callback turns a Charge into a PaymentInfo and forwards it to the generic
        // payment callback. That callback clears paymentInProgress and calls
        // handlePaymentInfoResult.
        startTapSdkSession(paymentManager.startTapCharge(order, createTapChargeCallback(createPaymentCallback(), order)))
    }

    private fun startTapSdkSession(session: SDKSession) {
        // Set before the SDK launches so the loading indicator stays on while the external flow is
        // open.
        paymentInProgress = true
        updateViewState()
        requireUi().startSdk(sdkSession = session)
    }

    /**
     * There are three outcomes. Info starts confirmation, an error logs and shows the failure
     * message, and both null (a cancel) only refreshes the loading state.
     */
    private fun handlePaymentInfoResult(paymentInfo: PaymentInfo?, e: Throwable?) {
        if (e == null && paymentInfo != null) {
            cartPaidSuccessfullyTask.execute(paymentInfo)
        } else if (e != null) {
            logger.warning(e, "Payment failed")
            requireUi().showPaymentFailedError()
        }
        updateViewState()
    }

    /**
     * The task is named and tracked in rxCache so that restore() can find it again. Results are
     * observed on the main thread because the handlers touch the UI. The fields map as follows:
     * authorizationPurchase becomes failOnError, paymentCustomerId becomes voucherCode, and
     * paymentDescription becomes promoCode.
     */
    private fun createCartPaidSuccessfullyTask(): AsyncTask<Order, PaymentInfo> {
        return AsyncTask(
            taskName = "PaymentFragmentPresenter_cartPaidSuccessfully",
            taskTracker = rxCache,
            creator = {
                cartPaidSuccessfullyInteractor.execute(
                    PaymentConfirmationUseCase.ConfirmPaymentParams(
                        user = galtedorAccount.user!!,
                        externalOrderId = it.externalOrderId,
                        paymentType = it.paymentType,
                        failOnError = it.authorizationPurchase,
                        paymentReference = it.ref,
                        paymentToken = it.paymentToken,
                        voucherCode = it.paymentCustomerId,
                        promoCode = it.paymentDescription,
                        cartDetails = cartDetails
                    )
                ).observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = {
                handleCartPaidResult(order = it, throwable = null)
            },
            onError = {
                logger.error(it, "Failed to confirm payment")
                handleCartPaidResult(order = null, throwable = it)
            }
        )
    }

    private fun handleCartPaidResult(order: Order?, throwable: Throwable?) {
        // Refreshed first, so the loading indicator reflects the finished task before navigation
        // or the error appears.
        updateViewState()
        if (order != null) {
            paymentManager.reset()
            navigateToOrder(order)
        } else if (hasUi()) {
            requireUi().showPaymentFailedError()
        }
    }

    private fun navigateToOrder(order: Order) {
        // Pops the back stack down to homeFragment, keeping home itself, so Back from the order
        // returns home rather than to checkout. The order must have a non-null id.
        val navOptions: NavOptions = NavOptions.Builder()
            .setPopUpTo(R.id.homeFragment, false)
            .build()
        router.navigate(GlobalNavDirections.orderDetails(order.id!!, true), navOptions)
    }

    /**
     * Loading shows if any of these holds: a Tap session is open, the order is being placed, or a
     * payment is being confirmed.
     */
    private fun updateViewState() = ui?.showLoading(paymentInProgress || isProcessing())

    private fun isProcessing(): Boolean = submitCartToServerTask.isRunning() || cartPaidSuccessfullyTask.isRunning

    private fun createPaymentCallback(): PaymentCallback<PaymentInfo> {
        return object : PaymentCallback<PaymentInfo> {
            override fun onSuccess(value: PaymentInfo) {
                paymentInProgress = false
                handlePaymentInfoResult(value, null)
            }

            override fun onError(e: Exception?) {
                paymentInProgress = false
                handlePaymentInfoResult(null, e)
            }

            override fun onCancel() {
                paymentInProgress = false
                handlePaymentInfoResult(null, null)
            }

            /**
             * Clears the in-progress flag once the SDK reports it has started, refreshing only
             * when a UI is attached.
             */
            override fun onStart() {
                paymentInProgress = false
                if (hasUi()) {
                    updateViewState()
                }
            }
        }
    }

    /**
     * Builds the PayPal request and data collector with a nonce callback. It launches PayPal only
     * if the server returned a payment token; otherwise it logs and shows the payment failure.
     */
    private fun startPayPalPayment(
        externalOrderId: String?,
        order: Order,
        paymentToken: String?
    ) {
        val (paypalRequest: PayPalRequest, dataCollector: com.braintreepayments.api.interfaces.BraintreeListener) = paymentManager
            .createPayPalRequest(order, object : PaymentCallback<PaymentMethodNonce> {
                override fun onSuccess(paymentMethodNonce: PaymentMethodNonce) {
                    paymentInProgress = false
                    // Reads the presenter's externalOrderId field, set in handlePaymentResult,
                    // rather than the parameter. The Braintree nonce becomes the payment token.
                    val paymentInfo = PaymentInfo(
                        externalOrderId = this@PaymentFragmentPresenter.externalOrderId!!,
                        paymentType = paymentSystem!!.toOrderPaymentType(),
                        authorizationPurchase = true,
                        ref = this@PaymentFragmentPresenter.externalOrderId!!,
                        paymentToken = paymentMethodNonce.nonce,
                        paymentDescription = paymentManager.getChargeDescription(order)
                    )
                    paymentManager.release()
                    handlePaymentInfoResult(paymentInfo, null)
                }

                override fun onCancel() {
                    paymentInProgress = false
                    handlePaymentInfoResult(null, null)
                }

                override fun onError(e: Exception?) {
                    paymentInProgress = false
                    handlePaymentInfoResult(null, e)
                }

                override fun onStart() {
                }
            })
        if (paymentToken == null) {
            logger.error("Payment token cannot be null, orderId: $externalOrderId")
            requireUi().showPaymentFailedError()
        } else {
            requireUi().launchPayPal(paypalRequest, paymentToken, dataCollector)
        }
    }

    /**
     * Tap payments confirm with authorizationPurchase false, using the charge id as the token and
     * the charge customer's identifier as paymentCustomerId.
     */
    private fun createTapChargeCallback(callback: PaymentCallback<PaymentInfo>, order: Order): PaymentCallback<Charge> {
        return object : PaymentCallback<Charge> {
            override fun onStart() {
                callback.onStart()
            }

            override fun onError(e: Exception?) {
                callback.onError(e)
            }

            override fun onCancel() {
                callback.onCancel()
            }

            override fun onSuccess(charge: Charge) {
                callback.onSuccess(
                    PaymentInfo(
                        externalOrderId = externalOrderId!!,
                        paymentType = paymentSystem!!.toOrderPaymentType(),
                        authorizationPurchase = false,
                        ref = externalOrderId!!,
                        paymentToken = charge.id,
                        paymentCustomerId = charge.getCustomer().identifier,
                        paymentDescription = paymentManager.getChargeDescription(order)
                    )
                )
            }
        }
    }

    /**
     * Marks the user's order as DRAFT_PAYMENT on the IO dispatcher once the UI exists. The result
     * is not inspected.
     */
    private fun updateOrderStatus() {
        launchWhenUiCreated {
            updateOrderStatusInteractor.runAsResultUsingContext(
                UpdateOrderStatusInteractor.UpdateOrderStatusParams(
                    galtedorAccount.user,
                    OrderStatus.DRAFT_PAYMENT
                ), Dispatchers.IO
            )
        }
    }

    /**
     * Carries a provider's outcome to the confirmation step. The optional customer id and
     * description default to null, as in the cash path.
     */
    private data class PaymentInfo(
        val externalOrderId: String,
        val paymentType: OrderPaymentType,
        val authorizationPurchase: Boolean,
        val ref: String?,
        val paymentToken: String?,
        val paymentCustomerId: String? = null,
        val paymentDescription: String? = null,
    )
}
