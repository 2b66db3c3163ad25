/*
 * Shows the checkout review screen: ordered products, shipping address, coupon field, available
 * credit, discount banners, order totals and the confirm-and-pay button. The fragment builds
 * ReviewOrderFragmentPresenter from the navigation argument's delivery details and Koin-resolved
 * dependencies. The presenter then drives the screen through the ReviewOrderView show and set
 * methods. User actions from the button, coupon field, credit view and agreement checkbox are
 * forwarded back to the presenter. Views are wired once in onViewCreated, and the adapter is
 * detached in onDestroyView so the destroyed view hierarchy is not kept.
 */
package com.galtedor.ui.screens.home.checkout.review

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.R
import com.galtedor.binding.CheckoutReviewBinding
import com.galtedor.core.utils.hasItems
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.exception.api.CouponExpiredException
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.model.coupons.CouponWithState
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.projects.options.LadiesPrintInformationDialogModalView
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.orders.common.OrderedProductsAdapter
import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountStepInfo
import com.galtedor.ui.widget.review.order.CreditAvailableView
import com.galtedor.ui.widget.review.order.DiscountCodeTextInputFieldView
import com.galtedor.ui.utils.AppBarScrollListener
import com.galtedor.ui.utils.DrawableTouchListener
import com.galtedor.ui.utils.recyclerview.DividerDecoration
import com.github.guilhe.keyboardevents.KeyboardState
import com.github.guilhe.keyboardevents.KeyboardStateLiveData
import com.syrabex.android.mvp.ViewStateStorage
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import org.koin.android.ext.android.get

/**
 * The type arguments tie together the view binding, the view interface this fragment implements,
 * the presenter's saved state and the presenter class.
 */
class ReviewOrderFragment :
    ViewBindingScreenFragment<CheckoutReviewBinding, ReviewOrderView, ReviewOrderPresenter.PresenterState, ReviewOrderPresenter>(),
    ReviewOrderView {

    private val titleResId = R.string.drawer_place_order

    private val titleEnabled: Boolean = true

    /**
     * The fragment owns this adapter, so it outlives each view; onDestroyView must clear it from
     * the RecyclerView.
     */
    private val productsAdapter: OrderedProductsAdapter = OrderedProductsAdapter()

    /**
     * The navArgs delegate reads the fragment arguments on first access, which happens in
     * createPresenter.
     */
    private val navArgs: ReviewOrderFragmentArgs by navArgs()

    override val analyticsEvent: ScreenAnalyticEvent = ScreenAnalyticEvent.ORDER_REVIEW

    override fun onDestroyView() {
        // A RecyclerView registers itself with its adapter, so clearing the adapter lets the old
        // view tree be collected while productsAdapter stays alive.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupListeners()
        setupScrollListener()
        observeKeyboardState()
    }

    /**
     * The fragment itself is the view the presenter talks to.
     */
    override fun getUi(): ReviewOrderView = this

    fun getOptionalId(): Int? = 32

    override val titleRes: Int? = titleResId

    fun isTitleEnabled(): Boolean = titleEnabled

    /**
     * Supplies the storage that keeps ReviewOrderPresenter.PresenterState for the presenter.
     */
    override fun createMvpFactory(): ViewStateStorage<ReviewOrderPresenter.PresenterState> = ReviewOrderStateFactory()

    override fun createBinding() = CheckoutReviewBinding.inflate(layoutInflater)

    /**
     * Each get() resolves its dependency from Koin by the parameter's type. The host activity must
     * implement HomeRouter, or the cast throws.
     */
    override fun createPresenter(): ReviewOrderPresenter = ReviewOrderFragmentPresenter(
        deliveryDetails = navArgs.deliveryDetails,
        galtedorAccount = get(),
        applicationSettings = get(),
        priceCalculator = get(),
        localSettingsRepository = get(),
        submitCartToServerInteractor = get(),
        updateLadiesPrintOptionForOrderInteractor = get(),
        saveOrderInteractor = get(),
        updateOrderStatusInteractor = get(),
        updateAutomaticDiscountsInteractor = get(),
        trackAutomaticDiscountsInteractor = get(),
        router = activity as HomeRouter
    )

    private fun setupListeners() {
        with(binding) {
            // Sets an initial label without a price; showOrder replaces it with the formatted
            // order total.
            actionButton.setText(getString(R.string.checkout_confirm_and_pay))
            actionButton.setOnClickListener { presenter.onContinueClicked() }
            // The coupon field only reports events; applying, editing and retrying the coupon are
            // decided by the presenter.
            discountCode.callback = object : DiscountCodeTextInputFieldView.Callback {
                override fun onLabelClicked() {
                    presenter.onApplyCouponClicked()
                }

                override fun onCouponChanged(code: String) = presenter.onCouponCodeChanged(code)
                override fun onAppliedCodeClicked() = presenter.onRetryClicked()
            }

            creditAvailable.callback = object : CreditAvailableView.Callback {

                override fun onLabelTouched() {
                    presenter.onPlaceOrderClicked()
                }

                override fun onRemoveClicked() {
                    presenter.onRemoveCouponClicked()
                }

                override fun onUseClicked() {
                    presenter.onBackPressed()
                }
            }

            checkBox.setOnTouchListener(object : DrawableTouchListener.RightDrawableTouchListener() {
                // Always consumes the touch on the drawable
                override fun onDrawableTouched() = presenter.onViewCreated().let { true }
            })

            // Also fires when isChecked is changed in code, as setPlaceOrderEnabled does.
            checkBox.setOnCheckedChangeListener { _, checked ->
                presenter.onAgreementChanged(checked)
            }
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the observer stops when the view is destroyed. Closing the
     * keyboard drops focus from the discount code field.
     */
    private fun observeKeyboardState() {
        KeyboardStateLiveData
                .state
                .observe(viewLifecycleOwner, Observer { keyboardState ->
                    if (keyboardState == KeyboardState.CLOSED) {
                        binding.discountCode.clearFocus()
                    }
                })
    }

    private fun setupScrollListener() {
        with(binding) {
            // Lets the app bar react to the scroll position of the screen's scroll view.
            scrollView.setOnScrollChangeListener(AppBarScrollListener(includedLayout.appBar))
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = productsAdapter
            // With nested scrolling off, the list does not scroll on its own, so it moves with the
            // rest of the screen content.
            isNestedScrollingEnabled = false
            // includeLast = false draws dividers between items but not after the final one.
            addItemDecoration(DividerDecoration.createDivider(includeLast = false))
        }
    }

    override fun showCoupon(coupon: CouponWithState) {
        binding.discountCode.apply {
            couponText = coupon.code

            val couponState = coupon.couponState
            // Converts the coupon's state into the display state the discount field understands.
            state = couponState.toDiscountState()
        }
    }

    override fun showDiscount(discount: BigDecimal?, currencyCode: String) {
        binding.checkBox.text = getString(
            R.string.progressive_discount_history_info,
            discount?.let { PriceFormatter.formatPrice(it, currencyCode) } ?: "")
    }

    override fun showCouponRemoved() {
        binding.discountCode.gone()
    }

    /**
     * Amounts of zero or less become null, so the credit view gets no text for them. For example,
     * creditAmount 0 gives a null availableCredit, while 12.5 is formatted with the currency code.
     */
    override fun showTotals(creditAmount: BigDecimal, appliedCredit: BigDecimal, currencyCode: String) {
        with(binding.creditAvailable) {
            availableCredit =
                creditAmount.takeIf { it > ZERO }
                    ?.let { PriceFormatter.formatPrice(it, currencyCode) }

            // The this qualifier is needed because the parameter appliedCredit shadows the view
            // property of the same name.
            this.appliedCredit =
                appliedCredit.takeIf { it > ZERO }
                    ?.let { PriceFormatter.formatPrice(it, currencyCode) }
        }
    }

    override fun showEmptyCart() {
        binding.discountCode.visible()
    }

    override fun showOrderItems(orderItems: List<OrderItem>) {
        productsAdapter.submitList(orderItems)
    }

    override fun setPlaceOrderEnabled(enabled: Boolean) {
        // Changing isChecked here calls the listener set in setupListeners when the value actually
        // changes, so onAgreementChanged is reported back to the presenter.
        binding.checkBox.isChecked = enabled
    }

    /**
     * Recomputed from the presenter on every read; nothing is cached in the fragment.
     */
    val isPaymentEnabled: Boolean
        get() = presenter.hasAppliedCoupon()

    override fun showOrder(order: Order) {
        with(binding) {
            orderSummary.setupOrderPriceInformation(order)

            // The currency comes from the first order item, so the order must have at least one
            // item and a non-null price. Otherwise first() or !! throws.
            val currencyCode = order.orderItems.first().currencyCode
            actionButton.setText(getString(
                R.string.checkout_confirm_and_pay,
                PriceFormatter.formatPrice(order.price!!, currencyCode)
            ))
        }
    }

    override fun showShippingAddress(shippingAddress: ShippingAddress) {
        binding.addressView.shippingAddress = shippingAddress
    }

    override fun showDiscountBanners(progressiveDiscountSteps: List<ProgressiveDiscountStepInfo>?) {
        with(binding.discountsBanner) {
            // The banner receives the list even when it is null; its visibility is decided
            // separately on the next line.
            setupDiscountInfo(progressiveDiscountSteps)
            isVisible = progressiveDiscountSteps.hasItems()
        }
    }

    /**
     * Delegates to the base fragment's loading indicator.
     */
    override fun setProgressVisible(visible: Boolean) = showLoading(visible)

    override fun hideLoader() {
        LadiesPrintInformationDialogModalView(requireContext()).show()
    }

    override fun showError(
        errorType: BaseMvpContract.ErrorType,
        code: Int,
        errorMessage: String?,
        t: Throwable?,
        vararg args: Any
    ) {

        // Only CouponExpiredException gets its own coupon-expired dialog; every other error goes
        // to the base fragment's handling with the same arguments.
        when {
            t is CouponExpiredException -> ConfirmationDialog(context = requireContext(), isCancelable = true) {
                header(getString(R.string.error_review_coupon_expired_title))
                message(getString(R.string.error_review_coupon_expired_message))
                actionButton(getString(R.string.error_review_coupon_expired_button))

                onActionButtonClicked { dismiss() }
            }
            else -> super.showError(errorType, code, errorMessage, t, *args)
        }
    }

    override fun showCreditInfoModal() {
        // The action button only dismisses the dialog; it calls back into nothing.
        ConfirmationDialog(context = requireContext()) {
            header(getString(R.string.modal_credit_program_info_title))
            message(getString(R.string.modal_credit_program_info_description))
            actionButton(getString(R.string.modal_credit_program_info_close_button))

            onActionButtonClicked { dismiss() }
        }.show()
    }
}
