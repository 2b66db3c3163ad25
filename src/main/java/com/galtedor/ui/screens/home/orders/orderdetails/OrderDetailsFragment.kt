/*
 * Shows one order's details and is the view side of an OrderDetailsPresenter built from navigation
 * arguments. onViewCreated only wires the reorder button, the item list and the toolbar; content
 * arrives later through presenter callbacks such as showOrder, setDeleteVisible, setReorderVisible
 * and showPurchasedConfirmation. User actions (item clicks, reorder, back, the delete menu entry,
 * dialog buttons) all go back to the presenter. The delete menu item's visibility is held in
 * menuVisible and reapplied whenever the menu is created or prepared, because the presenter may
 * set it before the menu exists.
 */
package com.galtedor.ui.screens.home.orders.orderdetails

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.OrderDetailsBinding
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.PrimaryActionDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.RatingController
import com.galtedor.ui.screens.home.orders.common.OrderedProductsAdapter
import com.galtedor.ui.utils.AppBarScrollListener
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.extensions.formatDate
import com.galtedor.ui.utils.recyclerview.DividerDecoration
import org.koin.android.ext.android.getKoin

class OrderDetailsFragment :
    ViewBindingScreenFragment<OrderDetailsBinding, OrderDetailsView, Any, OrderDetailsPresenter>(),
    OrderDetailsView,
    BackPressHandler {

    /**
     * Read from the navigation arguments on first access; orderId and purchasedConfirmationMode
     * feed both the presenter and the analytics event.
     */
    private val args by navArgs<OrderDetailsFragmentArgs>()

    private val showsToolbar: Boolean = true
    /**
     * Stays null until onCreateOptionsMenu runs, so updateMenuVisibility skips it until then.
     */
    private var deleteMenuItem: MenuItem? = null
    override val titleRes: Int? = R.string.order_details_title

    /**
     * Wanted visibility of the delete item, kept here so it survives until the menu item exists.
     */
    private var menuVisible = false

    /**
     * Lazy, so one adapter serves the whole fragment instance; a click turns the adapter position
     * into the item and asks the presenter to open its review.
     */
    private val orderedItemsAdapter: OrderedProductsAdapter by lazy {
        OrderedProductsAdapter().apply {
            itemClickListener = object : ViewPositionListener {
                override fun onPositionClick(view: View, position: Int) {
                    val item = getItemAt(position)
                    presenter.openReview(item)
                }
            }
        }
    }

    init {
        // Called at construction so the fragment takes part in the options menu from its first
        // creation.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_order_details, menu)
        deleteMenuItem = menu.findItem(R.id.menuDelete)
    }

    override fun onDestroyView() {
        // Detaching the adapter unregisters the old RecyclerView from an adapter that outlives the
        // view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Returning true marks the delete item as handled; every other item falls back to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menuDelete -> {
            presenter.onRetry()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Reapplies the stored flag each time the menu is prepared, such as after invalidation.
        updateMenuVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBuyAgainButton()
        setupItemsList()
        setupToolbar()
    }

    override fun setDeleteVisible(isVisible: Boolean) {
        menuVisible = isVisible
        updateMenuVisibility()
    }

    /**
     * For example, purchasedConfirmationMode true reports ORDER_CONFIRMATION, false reports
     * ORDER_DETAILS.
     */
    override val analyticsEvent: ScreenAnalyticEvent?
        get() = if (args.purchasedConfirmationMode) ScreenAnalyticEvent.ORDER_CONFIRMATION
        else ScreenAnalyticEvent.ORDER_DETAILS

    /**
     * The host activity must implement both RatingController and HomeRouter, or these casts throw
     * ClassCastException; the three middle dependencies are resolved from Koin by parameter type.
     */
    override fun createPresenter(): OrderDetailsPresenter =
        OrderDetailsFragmentPresenter(
            args.orderId,
            args.purchasedConfirmationMode,
            activity as RatingController,
            getKoin().get(),
            getKoin().get(),
            getKoin().get(),
            activity as HomeRouter
        )

    override fun getUi(): OrderDetailsFragment = this

    override fun createBinding(): OrderDetailsBinding =
        OrderDetailsBinding.inflate(layoutInflater)

    private fun setupBuyAgainButton() {
        binding.actionButton.setOnClickListener {
            presenter.reorder()
        }
    }

    override fun setReorderVisible(isVisible: Boolean) {
        binding.actionButton.isVisible = isVisible
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { presenter.handleBackPressed() }
        }
    }

    /**
     * System back and the toolbar arrow both reach presenter.handleBackPressed, whose result says
     * whether the press was consumed.
     */
    override fun handleBackPress(): Boolean {
        return presenter.handleBackPressed()
    }

    private fun bindOrderHeader(order: Order) {
        binding.apply {
            // A null externalId is formatted as 0.
            titleText.text =
                String.format(getString(R.string.item_order_number), order.externalId ?: 0)
            subtitleText.text = titleText.text
            priceText.text = order.purchasedDate?.formatDate()
            statusText.text = getString(order.status.statusStringRes)
            taxText.text =
                getString(R.string.order_purchased_delivery_days, order.deliveryDays.toString())
        }
    }

    // Payment details are shown only for orders with a non-credit payment type
    private fun bindPaymentInfo(binding: OrderDetailsBinding, order: Order) {
        listOf(
            binding.divider,
            binding.shippingText,
            binding.paymentSystemText
        ).forEach {
            // A null paymentType hides the divider and both texts, the same as CREDIT.
            it.isVisible = order.paymentType != null && order.paymentType != OrderPaymentType.CREDIT
        }

        // Runs for any non-null type, so the payment text is set up even for CREDIT while hidden.
        order.paymentType?.let { binding.paymentSystemText.setUpPaymentSystem(it) }
    }

    private fun setupItemsList() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(App.instance.baseContext)
            adapter = orderedItemsAdapter
            // Nested scrolling is off so the surrounding scroll view does all scrolling and the
            // list lays out at full height.
            isNestedScrollingEnabled = false
            // includeLast = false leaves no divider under the final item.
            addItemDecoration(DividerDecoration.createDivider(includeLast = false))
        }
    }

    private fun updateMenuVisibility() {
        deleteMenuItem?.isVisible = menuVisible
    }

    override fun showOrder(order: Order) {
        // This local binding is passed to bindPaymentInfo explicitly.
        val binding = requireBinding()
        orderedItemsAdapter.submitList(order.orderItems)
        bindOrderHeader(order)
        binding.addressView.shippingAddress = order.shippingAddress
        binding.orderSummary.setupOrderPriceInformation(order)
        bindPaymentInfo(binding, order)
    }

    override fun showOrderAlreadyPaidWarning(shippingDays: Int) {
        val dialog = ConfirmationDialog(requireContext())
        dialog.setTitle(getString(R.string.order_already_paid_title))
        dialog.setDescription(
            getString(R.string.order_already_paid_description, shippingDays.toString())
        )
        dialog.setPrimaryButtonText(getString(R.string.order_already_paid_button))
        dialog.setOnPrimaryAction {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun showPurchasedConfirmation(show: Boolean, showCheckView: Boolean) {
        val binding = requireBinding()

        binding.animationView.isVisible = showCheckView
        // While the confirmation is shown, the regular content is hidden.
        binding.contentLayout.isGone = show

        with(binding.appBar) {
            // Clearing first matters because calling addView on a view that already has a parent
            // throws IllegalStateException, and this method can run more than once.
            removeAllViews()
            if (show) {
                addView(binding.collapsingToolbar)
                // The typed null selects the NestedScrollView overload and removes any
                // AppBarScrollListener set in the other mode.
                binding.scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
            } else {
                addView(binding.toolbarBinding.root)
                // Outside confirmation mode the app bar reacts to scrolling of the content.
                binding.scrollView.setOnScrollChangeListener(
                    AppBarScrollListener(binding.appBar)
                )
            }
        }
    }

    override fun showPaymentConfirmationErrorAlert() {
        val dialog = ConfirmationDialog(requireContext())
        dialog.setDescription(getString(R.string.order_payment_confirmation_error))
        dialog.setPrimaryButtonText(getString(R.string.order_payment_confirmation_error_button))
        dialog.setOnPrimaryAction { dialog.dismiss() }
        dialog.show()
    }

    override fun showDeleteConfirmationDialog() {
        val dialog = PrimaryActionDialog(requireContext())
        dialog.setDescription(getString(R.string.delete_order_confirmation))
        dialog.setPrimaryButtonText(getString(R.string.modal_button_delete))
        dialog.setSecondaryButtonText(getString(R.string.cancel))
        // The delete request goes to the presenter before the dialog closes; cancelling only
        // dismisses it.
        dialog.setOnPrimaryAction {
            presenter.deleteOrder()
            dialog.dismiss()
        }
        dialog.setOnCancel {
            dialog.dismiss()
        }
        dialog.show()
    }
}
