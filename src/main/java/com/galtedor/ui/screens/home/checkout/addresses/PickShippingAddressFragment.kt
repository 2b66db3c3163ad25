/*
 * Shows the user's shipping addresses in a list, with a selected entry, delivery charge and
 * delivery days, and forwards taps, pull-to-refresh, add, confirm and back presses to a presenter
 * built from injected interactors. The presenter drives what is shown through the view methods
 * here. When the update-address screen leaves an OK result in FragmentResultStore, onStart passes
 * the returned selected address and the returned list to the presenter, then scrolls back to the
 * top. The adapter is a field, so it outlives each view; it is attached in onViewCreated and
 * detached in onDestroyView.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtedor.App
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.binding.ScreenContentBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.cart.DeliveryDetailsUseCase
import com.galtedor.domain.interactor.cart.SetShippingAddressInteractor
import com.galtedor.domain.interactor.checkout.ShippingOptionsInteractor
import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.app.price.toFormattedPrice
import com.galtedor.ui.model.address.toDomain
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.AppBarShadowScrollListener
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.isDialogShown
import com.galtedor.ui.utils.showDialog
import java.math.BigDecimal
import org.koin.android.ext.android.get

class PickShippingAddressFragment : ViewBindingScreenFragment<ScreenContentBinding, ShippingAddressView, ShippingAddressContract.ShippingAddressState, ShippingAddressContract>(),
    ShippingAddressView, BackPressHandler {

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.ADDRESS
    /**
     * Always true, so isToolbarVisibleFlag always returns true.
     */
    private val toolbarVisible = true

    private val addressAdapter: ShippingAddressAdapter = ShippingAddressAdapter()
    fun isToolbarVisibleFlag() = toolbarVisible

    override fun setSelectionEnabled(isEnabled: Boolean) {
        with(binding.refreshLayout) {
            // Despite the method name, this only shows or hides the pull-to-refresh spinner.
            isRefreshing = isEnabled
        }
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        with(binding.viewSwitcher) {
            // Child 1 of the switcher is the loading state and child 0 is the content.
            displayedChild = if (isVisible) 1 else 0
        }
    }

    override fun setErrorVisible(isVisible: Boolean) {
        // This writes the same property as setAddButtonVisible, so whichever of the two is called
        // last decides whether the primary button is enabled.
        binding.primaryButton.isEnabled = isVisible
    }

    override fun setEmptyVisible(visible: Boolean) {
        binding.root.findViewById<View>(R.id.emptyLayout).isVisible = visible
    }

    override fun setAddButtonVisible(isVisible: Boolean) {
        with(binding.primaryButton) {
            isEnabled = isVisible
        }
    }

    override fun navigateBack() {

        // The tag check keeps repeated calls from stacking dialogs: while one is showing under
        // this tag, nothing new is shown. The method shows this dialog and does not leave the
        // screen.
        if (!childFragmentManager.isDialogShown("PickShippingAddressFragment_shippingAddressIncorrect")) {
            val dialog = SimpleDialogFragment.create(
                title = getString(R.string.shipping_address_incorrect_title),
                message = getString(R.string.shipping_address_incorrect_message),
                positiveButton = getString(android.R.string.ok)
            )
            childFragmentManager.showDialog(dialog, "PickShippingAddressFragment_shippingAddressIncorrect")
        }
    }

    override fun onStart() {
        super.onStart()

        // The key has to match the result tag the update screen stores its result under; any
        // result code other than RESULT_OK is ignored.
        val result = FragmentResultStore.take("updateShippingAddress")
        if (result != null) {
            if (Activity.RESULT_OK == result.resultCode) {
                val address = result.args.getParcelable<com.galtedor.ui.model.address.ShippingAddress>(
                    "shippingAddress")?.toDomain()

                val shippingAddressesList = result.args.getParcelableArrayList<com.galtedor.ui.model.address.ShippingAddress>("shippingAddresses")
                // The selected address may be null, but the list is required: if the result holds
                // no "shippingAddresses" entry, the !! throws.
                presenter.updateAddresses(address, shippingAddressesList!!.toDomain())
                // Posting queues the scroll on the view's message queue, so it runs after the
                // current call returns rather than during presenter updates.
                requireView().post { scrollToTop() }
            }
        }
    }

    override fun onDestroyView() {
        with(binding.recyclerView) {
            // Detaching the adapter before the view goes away lets the RecyclerView release it,
            // because the fragment keeps the same adapter instance for the next view.
            adapter = null
        }
        super.onDestroyView()
    }

    override fun createBinding() = ScreenContentBinding.inflate(layoutInflater)

    override fun handleBackPress() = presenter.onBackPressed()

    override fun createMvpFactory() = ShippingAddressStateSaver()

    override fun setContinueEnabled(isEnabled: Boolean) {
        with(binding.shadowContainer) {
            // GONE rather than INVISIBLE, so the container takes no layout space while continue is
            // disabled.
            visibility = if (isEnabled) View.VISIBLE else View.GONE
            refreshShadow()
        }
    }

    override fun showSelectedAddress(shippingAddress: ShippingAddress?) {
        addressAdapter.selectedShippingAddress = shippingAddress
    }

    override fun showAddresses(shippingAddress: List<ShippingAddress>?) {
        addressAdapter.submitList(shippingAddress)
        // The title shows only when the list has at least one address; null and empty both hide
        // it.
        binding.titleText.isVisible = !shippingAddress.isNullOrEmpty()
    }

    override fun showDeliveryCharge(price: BigDecimal?, deliveryDays: Int?) {
        with(binding) {
            // The price is formatted with the app's current currency code; a null price shows "-".
            subtitleText.text = price?.toFormattedPrice(App.instance.appSettings.currency.currencyCode) ?: "-"
            // The days text is hidden when deliveryDays is null, even though its text is still set
            // below.
            emptyText.isVisible = deliveryDays !== null
            with(emptyText) {
                text = getString(
                    R.string.order_shipping_days,
                    deliveryDays.toString()
                )
            }
        }
    }

    override fun createPresenter(): ShippingAddressContract = PickShippingAddressFragmentPresenter(
        getShippingAddressesWithDeliveryDetailsInteractor = get<ShippingOptionsInteractor>(),
        loadCartDeliveryDetailsInteractor = get<DeliveryDetailsUseCase>(),
        updateCartShippingAddressAndPrepareForPaymentInteractor = get<SetShippingAddressInteractor>(),
        updateOrderStatusInteractor = get<UpdateOrderStatusInteractor>(),
        galtedorAccount = get<Account>(),
        router = activity as HomeRouter
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // The adapter, listeners and scroll listener are wired before the base class's
            // onViewCreated runs.
            setupRecyclerView()
            setupClickListeners()
            setupScrollListener()
            updateToolbarVisibility(true)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows or hides the screen's own app bar.
     */
    private fun updateToolbarVisibility(visible: Boolean) {
        binding.toolbar.root.isVisible = visible
    }

    private fun setupScrollListener() = with(binding) {
        scrollView.setOnScrollChangeListener(AppBarShadowScrollListener(toolbar.appBar))
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        presenter.loadShippingAddresses()
    }

    private val onSelectListener = object : ViewPositionListener {
        override fun onPositionClick(view: View, position: Int) {
            // The position comes from the clicked view holder, and the adapter turns it back into
            // an address before the presenter gets it.
            val shippingAddress = addressAdapter.getAddressAt(position)
            presenter.onAddressSelected(shippingAddress)
        }
    }

    private val onEditListener = object : ViewPositionListener {
        override fun onPositionClick(view: View, position: Int) {
            val shippingAddress = addressAdapter.getAddressAt(position)
            presenter.onEditAddressClicked(shippingAddress)
        }
    }

    private fun scrollToTop() = with(binding.scrollView) {
        // fullScroll moves toward the top, and scrollTo(0, 0) then pins the scroll view exactly at
        // its origin.
        fullScroll(View.FOCUS_UP)
        scrollTo(0, 0)
    }

    private fun setupClickListeners() = with(binding) {
        secondaryButton.setOnClickListener {
            // The same presenter call is also bound to the adapter's onAddClick, so both add entry
            // points behave the same way.
            presenter.onAddAddressClicked()
        }
        refreshLayout.setOnRefreshListener(refreshListener)
        primaryButton.setOnClickListener {
            presenter.onConfirmClicked()
        }
    }

    private fun setupRecyclerView() {
        with(addressAdapter) {
            itemClickListener = onSelectListener
            listener = onEditListener
            onAddClick = { presenter.onAddAddressClicked() }
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // False because the list's size changes as addresses are added or refreshed.
            setHasFixedSize(false)
            adapter = addressAdapter
        }
    }

    override fun getUi(): ShippingAddressView = this

    /**
     * This makes the same presenter call as handleBackPress, so calling it has the same effect as
     * a back press.
     */
    fun isEditModeActive() = presenter.onBackPressed()

    override fun updateActionBarTexts() {
        // The safe call skips the title update whenever createListener returns null.
        createListener(null)?.onValueSelected(getString(R.string.cart_pick_shipping_address))
    }
}
