/*
 * Shows the cart: a list of order items under a header banner slot, a select-all check box, a
 * checkout button and an upload and network status banner. Taps from the rows, the header, the
 * check box and the button go to a presenter built in createPresenter, and the presenter updates
 * these views through the CartView methods below. The header and item adapters are chained in one
 * ConcatAdapter, so header banners always sit above the rows, and updateBannerSpacing sizes the
 * header from the status banner's height. Views and listeners are wired in onViewCreated through
 * setupViews and detached in onDestroyView before the base class drops the view.
 */
package com.galtedor.ui.screens.home.cart

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.R
import com.galtedor.binding.UploadProjectsBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.exception.api.InvalidProductMetadataException
import com.galtedor.domain.exception.api.MissingProductPhotosException
import com.galtedor.domain.exception.api.NotEnoughAlbumPagesException
import com.galtedor.domain.exception.api.OrderContainsProductsFromAnotherOrderException
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.base.ActivityResultHandler
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.BaseMvpContract.ErrorType
import com.galtedor.ui.screens.base.TouchEventDispatcher
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.galtedor.ui.screens.dialog.projects.options.LadiesPrintInformationDialogModalView
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOption
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogFragment
import com.galtedor.ui.screens.home.projects.projects.projectoptions.ProjectOptionsDialogMode
import com.galtedor.ui.utils.DrawableTouchListener
import com.galtedor.ui.utils.extensions.setVisibleWithFade
import com.galtedor.ui.utils.recyclerview.DividerDecoration
import com.galtedor.ui.utils.recyclerview.ToolbarElevationListener
import com.galtedor.ui.widget.UploadProjectsBannerView
import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountStepInfo
import com.galtedor.app.price.PriceFormatter
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.invisible
import org.koin.android.ext.android.getKoin
import java.math.BigDecimal

/**
 * Besides being the CartView the presenter drives, it implements the activity-result,
 * touch-dispatch and back-press handler interfaces, and getUi hands back this same instance.
 */
class CartFragment : ViewBindingScreenFragment<UploadProjectsBinding, CartView, Any, CartPresenter>(),
    CartView, ActivityResultHandler, TouchEventDispatcher, BackPressHandler {

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.CART

    private val itemAdapter = CartItemAdapter()
    private val headerAdapter = CartBannerAdapter()
    /**
     * Header first: its entries take the lowest positions, so position 0 of the list is a header
     * banner whenever the header list is non-empty.
     */
    private val concatAdapter = ConcatAdapter(headerAdapter, itemAdapter)

    /**
     * Reused on every ACTION_DOWN in dispatchTouchEvent so no Rect is allocated per touch.
     */
    private val focusRect = Rect()


    override val isDisplayHomeAsUp: Boolean? = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Each dependency is looked up in Koin by its parameter type. The router is the hosting
     * activity cast to HomeRouter, so this fails with an exception if it runs while detached or in
     * an activity that is not a HomeRouter.
     */
    override fun createPresenter(): CartPresenter =
        CartFragmentPresenter(
            galtedorAccount = getKoin().get(),
            applicationSettings = getKoin().get(),
            priceCalculator = getKoin().get(),
            addToCartInteractor = getKoin().get(),
            trackAutomaticDiscountsInteractor = getKoin().get(),
            trackUploadsInteractor = getKoin().get(),
            trackCartItemsInteractor = getKoin().get(),
            trackGlobalUploadsInteractor = getKoin().get(),
            updateCartItemsInteractor = getKoin().get(),
            removeCartItemInteractor = getKoin().get(),
            deleteProductInteractor = getKoin().get(),
            uploadCartInteractor = getKoin().get(),
            saveOrderInteractor = getKoin().get(),
            loadCartInteractor = getKoin().get(),
            internetConnectivityTracker = getKoin().get(),
            updateAutomaticDiscountsInteractor = getKoin().get(),
            localSettingsRepository = getKoin().get(),
            updateLadiesPrintOptionForOrderInteractor = getKoin().get(),
            uploadProductManager = getKoin().get(),
            router = activity as HomeRouter
        )

    override fun createBinding(): UploadProjectsBinding =
        UploadProjectsBinding.inflate(layoutInflater)

    override fun handleBackPress(): Boolean = presenter.isCheckoutEnabled()

    private fun setupViews() {
        setupRecyclerView()
        setupCheckoutButton()
        setupLadiesPrintCheckBox()
    }

    private fun setupRecyclerView() {
        itemAdapter.listener = itemActionListener
        headerAdapter.setListener(bannerListener)
        with(binding.projectList) {
            addItemDecoration(DividerDecoration.createDivider(includeLast = true))
            layoutManager = LinearLayoutManager(requireContext())
            adapter = concatAdapter
            addOnScrollListener(ToolbarElevationListener(binding.headerInclude.appBar))
        }
    }

    private fun setupCheckoutButton() {
        binding.actionButton.setOnClickListener { presenter.onCheckoutClicked() }
    }

    /**
     * The touch listener and the click listener below both sit on the same check box.
     */
    private fun setupLadiesPrintCheckBox() = with(binding.selectAllCheckBox) {
        setOnTouchListener(object : DrawableTouchListener.RightDrawableTouchListener() {
            // true.also runs onRefresh and then yields true as the listener's result.
            override fun onDrawableTouched() = true.also { presenter.onRefresh() }
        })
        // Only the user's taps reach the presenter, as with the rows' gift boxes; setCheckoutEnabled
        // sets isChecked from the order without writing it back.
        setOnClickListener { presenter.onSelectAllChanged(isChecked) }
    }

    /**
     * Row callbacks arrive with a position. Most are turned into an OrderItem through
     * itemAdapter.getOrderItemAt before they reach the presenter, while onItemClick passes the
     * bare position.
     */
    private val itemActionListener = object :
        CartItemAdapter.OnCartItemActionListener {

        override fun onItemClick(position: Int) {
            presenter.onItemCountChanged(position)
        }

        override fun onGiftOptionChanged(position: Int, checked: Boolean) {
            presenter.onOrderItemCheckedChanged(itemAdapter.getOrderItemAt(position), checked)
        }

        override fun onQuantityChanged(position: Int, quantity: Int) {
            presenter.onOrderItemQuantityChanged(
                itemAdapter.getOrderItemAt(position),
                quantity
            )
        }

        override fun onUndoClick(position: Int) {
            presenter.onOrderItemDuplicated(itemAdapter.getOrderItemAt(position), position)
        }

        override fun onRetryClick(position: Int) {
            presenter.onOrderItemRemoved(itemAdapter.getOrderItemAt(position))
        }
    }

    /**
     * The status banner fades in while the header reports itself empty and out otherwise, and the
     * list scrolls back to the top so the change is in view.
     */
    private val bannerListener = object : CartBannerAdapter.EmptyStateListener {
        override fun onEmptyStateChanged(isEmpty: Boolean) {
            with(binding) {
                bannerView.setVisibleWithFade(isEmpty)
                projectList.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * showEmptyState, showContent and navigateToCheckout share setEmptyAndBottomVisibility with
     * the pairs (true, false), (false, true) and (false, false).
     */
    override fun showEmptyState() = setEmptyAndBottomVisibility(
        isEmptyViewVisible = true,
        isBottomViewVisible = false
    )

    override fun showTotalPrice(price: BigDecimal?, currencyCode: String) {
        // A null price yields an empty string through orEmpty, so the label is still set, only
        // without an amount.
        val selectedProjects = price?.let { PriceFormatter.formatPrice(price, currencyCode) }.orEmpty()
        binding.selectAllCheckBox.text = getString(R.string.select_all_projects, selectedProjects)
    }

    override fun showContent() = setEmptyAndBottomVisibility(
        isEmptyViewVisible = false,
        isBottomViewVisible = true
    )

    /**
     * The banner's state, and so maybe its height, has changed, so the header spacing is worked
     * out again.
     */
    override fun showNetworkError() {
        binding.bannerView.showNoInternetState()
        updateBannerSpacing()
    }

    override fun showSuccessMessage() {
        binding.bannerView.invisible()
    }

    override fun showInternetConnectionError() {
        // The primary button retries checkout through the presenter, then closes the dialog; the
        // secondary button only closes it.
        NotInternetConnectionDialog(requireContext(), showRetry = true).also {
            it.setOnPrimaryClick {
                presenter.onCheckoutClicked()
                it.dismiss()
            }
            it.setOnSecondaryClick { it.dismiss() }
        }.show()
    }

    override fun showOrderSummary(
        totalPrice: BigDecimal,
        amountOfItems: List<OrderItem>,
        currencyCode: String
    ) {
        binding.actionButton.setText(getString(
            R.string.checkout_total_action_button,
            PriceFormatter.formatPrice(totalPrice, currencyCode)
        ))
    }

    override fun showError(
        errorType: ErrorType, flags: Int, message: String?, error: Throwable?, vararg args: Any
    ) {
        // Four exception types get their own dialog, and any other error, including a null one,
        // goes to the base showError with args spread back out.
        when (error) {
            is NotEnoughAlbumPagesException ->
                ConfirmationDialog(requireContext(), true) {
                    setTitle(getString(R.string.error_not_enough_album_pages_title))
                    setDescription(getString(R.string.error_not_enough_album_pages_message))
                    setButtonText(getString(R.string.error_not_enough_album_pages_button))
                    setOnButtonClickListener { dismiss() }
                }
            is InvalidProductMetadataException -> {
                // Precondition: for this error the caller passes the failing OrderItem as the
                // first vararg. An empty args throws ArrayIndexOutOfBoundsException, and another
                // type throws ClassCastException.
                val invalidProductOrderItem = args[0] as OrderItem
                val errorMessage = buildProductErrorMessage(
                    orderItem = invalidProductOrderItem,
                    error = error
                )
                ConfirmationDialog(requireContext(), true) {
                    setTitle(getString(R.string.invalid_product_title))
                    setDescription(errorMessage)
                    setButtonText(getString(R.string.home_menu_contact_item_title))
                    setOnButtonClickListener {
                        // The product id must be non-null here, or !! throws NullPointerException
                        // when the button is tapped.
                        presenter.onAlbumIdSelected(invalidProductOrderItem.product.id!!)
                    }
                }
            }
            is MissingProductPhotosException,
            is OrderContainsProductsFromAnotherOrderException ->
                ConfirmationDialog(requireContext(), true) {
                    // Both exception types show the same message and button text.
                    setDescription(getString(R.string.error_missing_product_photos_message))
                    setButtonText(getString(R.string.alert_project_is_uploading_button))
                    setOnButtonClickListener { dismiss() }
                }
            else -> super.showError(errorType, flags, message, error, *args)
        }
    }

    /**
     * Chooses the album or the single print of the item by product type and fills one string with
     * the error's status code, that part's title and its external id as text. Used as an
     * expression, the when must cover every ProductType, so a new enum value stops this from
     * compiling until it gets a branch.
     */
    private fun buildProductErrorMessage(
        orderItem: OrderItem,
        error: InvalidProductMetadataException
    ) = when (orderItem.product.productType) {
        ProductType.ALBUM -> {
            val orderItemAlbum = orderItem.album
            requireContext().getString(
                R.string.invalid_product_description,
                error.statusCode,
                orderItemAlbum.title,
                orderItemAlbum.externalId.toString()
            )
        }
        ProductType.SINGLE_PRINT -> {
            val orderItemSinglePrint = orderItem.singlePrint
            requireContext().getString(
                R.string.invalid_product_description,
                error.statusCode,
                orderItemSinglePrint.title,
                orderItemSinglePrint.externalId.toString()
            )
        }
    }

    fun showDefaultMessage() {
        createListener(null)?.onValueSelected(getString(R.string.generic_error_message))
    }

    override fun getUi(): CartView = this

    override fun showProjectIsUploadingError() {
        ConfirmationDialog(requireContext(), true) {
            setDescription(getString(R.string.alert_project_is_uploading_description))
            setButtonText(getString(R.string.alert_project_is_uploading_button))
            setOnButtonClickListener { dismiss() }
        }
    }

    override fun setCheckoutEnabled(isServiceEnabled: Boolean) {
        binding.selectAllCheckBox.isChecked = isServiceEnabled
    }

    override fun showPriceSummary(
        enabled: Boolean,
        isUploading: Boolean,
        totalPrice: BigDecimal,
        currencyCode: String
    ) {
        with(binding.actionButton) {
            isEnabled = enabled
            // While uploading, a fixed string resource replaces the formatted total; the enabled
            // state is set from its own flag either way.
            setText(if (isUploading) getString(R.string.discounts_connection_error)
            else getString(
                R.string.checkout_total_action_button,
                PriceFormatter.formatPrice(totalPrice, currencyCode)
            ))
        }
    }

    override fun showProductOptions(
        orderItems: List<CartListItem>,
        productOptions: Set<ProductOptions>
    ) {
        // Items and the full set of product options go to the adapter together in one call.
        itemAdapter.submitOrderItems(orderItems, productOptions)
    }

    /**
     * The dialog is built for the product at that row and shown on the activity's fragment manager
     * under this tag. It is therefore not among the child fragments that handleActivityResult
     * asks. Its callback takes a pair that is destructured into the option and the product.
     */
    override fun showItemOptionActions(positionItem: Int) {
        requireActivity().run {
            ProjectOptionsDialogFragment(
                product = itemAdapter.getOrderItemAt(positionItem).product,
                projectOptionsMode = ProjectOptionsDialogMode.CART_MODE,
                onOptionSelectedCallable = { (option, product) -> handleProjectOption(option, product) }
            ).show(supportFragmentManager, "MultipleOptionsBottomSheetDialog")
        }
    }

    private fun handleProjectOption(option: ProjectOption, product: BaseProduct) {
        // The order item is looked up from the product once, before choosing a branch, and only
        // some branches use it.
        val orderItem = itemAdapter.findOrderItem(product)
        when (option) {
            ProjectOption.VIEW_PROJECT -> presenter.onProductClicked(product)
            ProjectOption.EDIT_PROJECT -> presenter.onProductRemoved(product)
            ProjectOption.SAVE_FOR_LATER -> presenter.onOrderItemDetailsRequested(orderItem)
            ProjectOption.DELETE_PROJECT -> presenter.onProductEdited(product, orderItem)
        }
    }

    override fun navigateToCheckout() = setEmptyAndBottomVisibility(
        isEmptyViewVisible = false,
        isBottomViewVisible = false
    )

    override fun showLoadingView(stopOtherLoadings: Boolean, message: Boolean, fullScreenLoading: Boolean) =
        showLoading(stopOtherLoadings)

    override fun hideLoadingView() {
        LadiesPrintInformationDialogModalView(requireContext()).show()
    }

    companion object {
        /**
         * Pixel value computed from 20 dp when the companion object is first used.
         */
        private val bannerSpacing = 20.dpToPx
    }

    override fun showUploadBanner(
        isBadConnection: Boolean,
        uploadProgressDetails: UploadProjectsBannerView.UploadProgressInformation
    ) = with(binding) {
        // A poor connection picks a different banner state for the same progress details, and the
        // header is resized in both cases.
        if (isBadConnection) {
            bannerView.setUpLoadingWithPoorConnectionState(uploadProgressDetails)
        } else {
            bannerView.setUploadingState(uploadProgressDetails)
        }
        updateBannerSpacing()
    }

    // Keeps the list header as tall as the upload banner plus a margin so items are not hidden behind it
    private fun updateBannerSpacing() {
        // Example: a banner 120 px tall and a spacing of 60 px (20 dp at density 3) give a 180 px
        // header. A banner that has not been laid out yet reports height 0, leaving only the
        // spacing. Submitting this one-entry list replaces any discounts banner in the header.
        val headerPadding = binding.bannerView.height + bannerSpacing
        headerAdapter.submitList(listOf(CartBanner.CartEmptyBanner(headerPadding)))
    }

    override fun showDiscountBanner() {
        binding.bannerView.showUploadFailedState()
        updateBannerSpacing()
    }

    override fun showDiscountBanners(progressiveDiscountSteps: List<ProgressiveDiscountStepInfo>?) {
        // A null step list submits null and clears the header; otherwise the header holds only the
        // discounts banner, which replaces the spacing banner.
        headerAdapter.submitList(progressiveDiscountSteps?.let { listOf(CartBanner.CartDiscountsBanner(it)) })
    }

    private fun setEmptyAndBottomVisibility(isEmptyViewVisible: Boolean, isBottomViewVisible: Boolean) {
        // The footer text is set on every call, but the shadow frame is touched only when its
        // visibility actually changes, so refreshShadow runs once per change and not on every
        // call.
        binding.footerInclude.textView.isVisible = isEmptyViewVisible
        if (binding.shadowFrame.isVisible != isBottomViewVisible) {
            binding.shadowFrame.isVisible = isBottomViewVisible
            binding.shadowFrame.refreshShadow()
        }
    }

    // Every child fragment gets the result; true if any of them handled it
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return childFragmentManager
            .fragments
            .fold(false) { previousResult, childFragment ->
                val currentResult = (childFragment as? ActivityResultHandler)
                    ?.handleActivityResult(requestCode, resultCode, data) ?: false
                // currentResult is computed before being or-ed, so each child is called even after
                // an earlier one returned true.
                currentResult || previousResult
            }
    }

    /**
     * The adapters and listeners are fragment fields that outlive the view, and bannerListener
     * touches binding. They are detached before super so a destroyed view is not kept or
     * called.
     */
    override fun onDestroyView() {
        binding.projectList.adapter = null
        itemAdapter.listener = null
        headerAdapter.setListener(null)
        super.onDestroyView()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so a drag or a lift never changes focus.
        if (event.action == MotionEvent.ACTION_DOWN) {
            requireActivity().currentFocus?.let { view ->
                if (view is EditText) {
                    view.getGlobalVisibleRect(focusRect)
                    // A press inside the focused EditText's visible rect keeps its focus; any
                    // press outside clears it.
                    if (focusRect.contains(event.rawX.toInt(), event.rawY.toInt())) return false
                    view.clearFocus()
                }
            }
        }
        // Every path returns false, so the event is never reported as consumed here.
        return false
    }
}
