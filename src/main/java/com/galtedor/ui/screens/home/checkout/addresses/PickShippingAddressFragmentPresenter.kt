/*
 * Drives the checkout step where the user picks a shipping address. It loads the user's addresses
 * with any known delivery details, keeps a selected address, and fetches details for a selection
 * that has none. On confirm, it sets the cart's shipping address and then opens order review.
 * Three tasks do the work, and each result handler updates the shared fields, then calls
 * refreshView, which recomputes every view flag from them. attachView has to run before an order
 * update succeeds, because it sets the lateinit viewModel.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.App
import com.galtedor.R
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.account.Account
import com.galtedor.domain.interactor.cart.DeliveryDetailsUseCase
import com.galtedor.domain.interactor.cart.SetShippingAddressInteractor
import com.galtedor.domain.interactor.checkout.ShippingOptionsInteractor
import com.galtedor.domain.interactor.order.UpdateOrderStatusInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.DeliveryDetails
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.ui.model.address.toUi
import com.galtedor.ui.model.order.toUi
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.checkout.CheckoutViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Pair
import kotlin.Unit

class PickShippingAddressFragmentPresenter(
    private val getShippingAddressesWithDeliveryDetailsInteractor: ShippingOptionsInteractor,
    private val loadCartDeliveryDetailsInteractor: DeliveryDetailsUseCase,
    private val updateCartShippingAddressAndPrepareForPaymentInteractor: SetShippingAddressInteractor,
    private val updateOrderStatusInteractor: UpdateOrderStatusInteractor,
    private val galtedorAccount: Account,
    router: HomeRouter
) : BaseMvpPresenter<ShippingAddressView, ShippingAddressContract.ShippingAddressState, HomeRouter>(router),
    ShippingAddressContract {

    private val logger = App.instance.logger.get("PickShippingAddressFragmentPresenter")

    /**
     * Cache of delivery details per address, filled by the address loader and by each cart-details
     * result. Entries are only added or overwritten here, never removed, and lookups depend on
     * ShippingAddress equality.
     */
    private val deliveryDetailsByAddress: MutableMap<ShippingAddress, DeliveryDetails?> = mutableMapOf()

    /**
     * These are property initializers, so they run after the fields above them. The factory
     * lambdas read the interactors and galtedorAccount only when a task actually runs.
     */
    private val loadAddressesTask = createGetShippingAddressesTask()
    private val loadCartDetailsTask = createLoadCartDetailsTask()
    private val updateCartAddressTask = createUpdateCartShippingAddressTask()

    private var addresses: List<ShippingAddress>? = null
    private var selectedAddress: ShippingAddress? = null
    /**
     * Set by loadShippingAddresses and cleared by refreshView once no load task runs. While it is
     * true, the running state goes to setSelectionEnabled instead of the loading indicator.
     */
    private var refreshRequested: Boolean = false

    private var error: Throwable? = null

    private lateinit var viewModel: CheckoutViewModel

    private val selectedDeliveryDetails: DeliveryDetails?
        get() = deliveryDetailsByAddress[selectedAddress]

    /**
     * Leaves out updateCartAddressTask, so callers that must also wait for the update check it
     * separately.
     */
    private val isAnyTaskRunning: Boolean
        get() = loadAddressesTask.isRunning() || loadCartDetailsTask.isRunning

    override fun onAddAddressClicked() {
        router.navigate(
            ShippingAddressDirections.toUpdateShippingAddress("updateShippingAddress", null)
        )
    }

    override fun onAddressSelected(address: ShippingAddress) {
        if (selectedAddress == address) return

        // Cached details let the selection switch at once, with no request.
        val details = deliveryDetailsByAddress[address]

        if (!address.isValid) {
            // don't let to switch to an invalid address
            requireUi().navigateBack()
        } else if (details != null) {
            selectedAddress = address
            refreshView()
        } else if (
            addresses?.contains(address) == true &&
            !isAnyTaskRunning && !updateCartAddressTask.isRunning
        ) {
            loadCartDetailsTask.execute(address)
            refreshView()
        }
    }

    override fun loadShippingAddresses() {
        // Set before calling refreshRequested() so that refreshView sees it.
        this.refreshRequested = true
        refreshRequested()
    }

    override fun onEditAddressClicked(address: ShippingAddress) {
        // Only addresses in the current list can be edited.
        if (addresses?.contains(address) == true) {
            router.navigate(
                ShippingAddressDirections.toUpdateShippingAddress(
                    "updateShippingAddress",
                    address.toUi()
                )
            )
        }
    }

    override fun onConfirmClicked() {
        val details = selectedDeliveryDetails
        // Confirming needs both a selection and its cached details; the result arrives in
        // onOrderUpdated.
        if (details != null) {
            selectedAddress?.let {
                updateCartAddressTask.execute(it)
                refreshView()
            }
        }
    }

    /**
     * The delivery-details cache is not saved, so after a restore, start() fetches details again
     * through loadCartDetailsIfNeeded.
     */
    override fun saveState(state: ShippingAddressContract.ShippingAddressState) {
        state.addresses = addresses
        state.selectedAddress = selectedAddress
        state.error = error
    }

    override fun restoreState(state: ShippingAddressContract.ShippingAddressState?) {
        // A null state leaves the current fields unchanged.
        if (state != null) {
            addresses = state.addresses
            selectedAddress = state.selectedAddress
            error = state.error
        }
    }

    override fun onBackPressed(): Boolean {
        router.goBack()
        return true
    }

    override fun updateAddresses(address: ShippingAddress?, addresses: List<ShippingAddress>) {
        // The comparator sorts by descending id before the selection is chosen, so "first" in
        // applyAddresses means the highest id.
        applyAddresses(addresses.sortedWith(AddressIdComparator()))

        refreshRequested()
    }

    override fun attachView(ui: ShippingAddressView) {
        super.attachView(ui)

        // The cast throws unless the view is a Fragment. The view model is scoped to the order nav
        // graph, and reading it on the next line resolves the lazy delegate right away.
        val navGraphViewModel by (ui as Fragment).navGraphViewModels<CheckoutViewModel>(
            R.id.nav_graph_galtedor_order
        )
        viewModel = navGraphViewModel
    }

    override fun start() {
        super.start()

        // Reloads after an error or when nothing is known yet. A restored state with a list, a
        // selection and no error skips the reload.
        if (error != null || selectedAddress == null || addresses == null) {
            loadAddressesTask.start(Unit)
        }

        loadCartDetailsIfNeeded()
        // Runs on every start, so the order is marked DRAFT_ADDRESS each time this screen starts.
        launchUpdateOrderStatus()

        refreshView()
    }

    override fun stop() {
        super.stop()
        // Only the two loaders are cancelled; updateCartAddressTask is left as it is.
        loadAddressesTask.cancel()
        loadCartDetailsTask.cancel()
    }

    private fun loadCartDetailsIfNeeded() {
        val deliveryDetails = selectedDeliveryDetails
        if (deliveryDetails == null) {
            // Any details fetch in flight is cancelled before one starts for the current
            // selection, which may be null.
            loadCartDetailsTask.cancel()
            loadCartDetailsTask.execute(selectedAddress)

            refreshView()
        }
    }

    private fun launchUpdateOrderStatus() {
        launchWhenUiCreated {
            // The returned result is not inspected here.
            updateOrderStatusInteractor.runAsResult(
                UpdateOrderStatusInteractor.UpdateOrderStatusParams(
                    galtedorAccount.user,
                    OrderStatus.DRAFT_ADDRESS
                )
            )
        }
    }

    /**
     * Keeps the previous selection if it is still listed and valid, otherwise takes the first
     * address if it is valid, otherwise null. For example, with [A valid, B valid] and B selected,
     * B stays; if B is gone, A is selected. A null or empty list stores null as the selection but
     * still replaces the list.
     */
    private fun applyAddresses(addresses: List<ShippingAddress>?) {
        var address: ShippingAddress? = null
        if (addresses != null && addresses.isNotEmpty()) {
            if (selectedAddress != null) {
                val selectedAddressViewModel = addresses.firstOrNull { item ->
                    item == selectedAddress
                }
                val firstAddressViewModel = addresses[0]
                address = if (selectedAddressViewModel?.isValid == true) {
                    selectedAddressViewModel
                } else if (firstAddressViewModel.isValid) {
                    firstAddressViewModel
                } else {
                    null
                }
            } else {
                val firstAddressViewModel = addresses.first()
                address = if (firstAddressViewModel.isValid) firstAddressViewModel else null
            }

        }

        this.addresses = addresses
        this.selectedAddress = address
    }

    private fun refreshView() {
        // Without a view this returns early, so results that arrive while detached only update
        // fields.
        if (!hasUi()) return

        val anyTaskRunning = isAnyTaskRunning
        // The flag survives only while a load task is still running.
        this.refreshRequested = refreshRequested && anyTaskRunning

        val selectionEnabled = error == null && addresses != null

        // Unlike isAnyTaskRunning, this also counts the address update.
        val loadAddressesRunning =
            !refreshRequested && (loadAddressesTask.isRunning() ||
                    updateCartAddressTask.isRunning || loadCartDetailsTask.isRunning)

        requireUi().apply {
            setLoadingVisible(loadAddressesRunning)

            showAddresses(addresses)
            setEmptyVisible(addresses?.isEmpty() == true)
            setAddButtonVisible(
                selectedAddress != null && selectedDeliveryDetails != null
            )
            // A selection is not required here; onConfirmClicked checks for one.
            setContinueEnabled(selectionEnabled && addresses?.isNotEmpty() == true)
            // The selection is hidden while an error is set.
            showSelectedAddress(if (selectionEnabled) selectedAddress else null)
            showDeliveryCharge(selectedDeliveryDetails?.priceDelivery, selectedDeliveryDetails?.deliveryDays)
            setErrorVisible(!anyTaskRunning && error == null && addresses != null)

            // This uses the same running check as loadAddressesRunning, gated the opposite way on
            // refreshRequested, so at most one of the two gets true.
            setSelectionEnabled(refreshRequested && (loadAddressesTask.isRunning() ||
                    updateCartAddressTask.isRunning || loadCartDetailsTask.isRunning))
        }
    }

    private fun createGetShippingAddressesTask(): CoroutineTask<List<Pair<ShippingAddress, DeliveryDetails?>>, Unit> {
        // Takes Unit as input; galtedorAccount.user!! throws when no user is set.
        return CoroutineTask(creator = {
            getShippingAddressesWithDeliveryDetailsInteractor.run(
                ShippingOptionsInteractor.Params(
                    galtedorAccount.user!!
                )
            )
        },
            resultHandler = {
                onAddressesLoaded(it, null)
            },
            errorHandler = {
                logger.error(it, "Failed to load shipping addresses")
                onAddressesLoaded(null, it)
            }
        )
    }

    private fun createLoadCartDetailsTask(): AsyncTask<Pair<ShippingAddress?, DeliveryDetails>, ShippingAddress?> {
        // The address is paired with the result through map, so the handler knows which address
        // the details belong to. Observing on the main thread keeps the handlers' field updates on
        // it.
        return AsyncTask(
            "PickShippingAddressFragmentPresenter_trackCartDetails",
            null,
            creator = { shippingAddress ->
                loadCartDeliveryDetailsInteractor.execute(
                    DeliveryDetailsUseCase.DeliveryDetailsParams(
                        galtedorAccount.user!!, shippingAddress
                    )
                ).observeOn(AndroidSchedulers.mainThread())
                    .map { returnResult -> shippingAddress to returnResult }
            },
            onSuccess = {
                onCartDetailsLoaded(it.first, it.second, null)
            },
            onError = {
                logger.error(it, "Failed to load cart details")
                onCartDetailsLoaded(null, null, it)
            }
        )
    }

    private fun createUpdateCartShippingAddressTask(): AsyncTask<Order, ShippingAddress> {
        // Produces the updated Order, which onOrderUpdated turns into navigation.
        return AsyncTask(
            "PickShippingAddressFragmentPresenter_updateCartShippiengAddress",
            null,
            creator = { shippingAddress ->
                updateCartShippingAddressAndPrepareForPaymentInteractor.execute(
                    SetShippingAddressInteractor.ShippingAddressParams(
                        galtedorAccount.user!!,
                        shippingAddress
                    )
                ).observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = {
                onOrderUpdated(it, null)
            },
            onError = {
                logger.error(it, "Failed to update cart shipping address")
                onOrderUpdated(null, it)
            }
        )
    }

    private fun onAddressesLoaded(
        addressesWithDetails: List<Pair<ShippingAddress, DeliveryDetails?>>?,
        error: Throwable?
    ) {
        // The error stays stored until a later cart-details success clears it. That keeps
        // selectionEnabled false and hides the selection meanwhile.
        if (error != null) {
            this.error = error
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        }

        if (addressesWithDetails != null) {
            // Loaded details overwrite cached ones for the same address; null values are stored
            // too.
            deliveryDetailsByAddress.putAll(addressesWithDetails.toMap())

            val addresses = addressesWithDetails.map { it.first }
            applyAddresses(addresses)

            // Fetches details for the new selection when the cache has none for it.
            loadCartDetailsIfNeeded()
        }

        refreshView()
    }

    private fun onCartDetailsLoaded(
        shippingAddress: ShippingAddress?,
        deliveryDetails: DeliveryDetails?,
        error: Throwable?
    ) {
        if (deliveryDetails != null && shippingAddress != null) {
            // Results for an address no longer in the list are dropped. Otherwise the fetched
            // address becomes the selection and any stored error is cleared.
            if (addresses?.contains(shippingAddress) == true) {
                this.error = null
                selectedAddress = shippingAddress
                deliveryDetailsByAddress[shippingAddress] = deliveryDetails
            }
        }

        // On failure both other arguments are null, so only this branch acts.
        if (error != null) {
            this.error = error
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        }

        refreshView()
    }

    private fun onOrderUpdated(order: Order?, error: Throwable?) {
        // Refreshing first updates the indicators, since the updater has just finished.
        refreshView()

        var isSet = false
        val deliveryDetails = selectedDeliveryDetails
        if (deliveryDetails != null) {
            // Review opens with the order's own shipping address and the selection's cached
            // details. Both must be non-null.
            if (order?.shippingAddress != null) {
                viewModel.order = order
                router.navigate(
                    ShippingAddressDirections.toReviewOrder(
                        order.shippingAddress.toUi(), deliveryDetails.toUi()
                    )
                )
                isSet = true
            }
        }

        // The error is shown but not stored in the error field, so the Continue button keeps its
        // state.
        if (!isSet && error != null) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        }
    }

    fun refreshRequested() {
        // When a load is already running, it is reused rather than started twice.
        if (!loadAddressesTask.isRunning()) {
            loadAddressesTask.start(Unit)
        }

        refreshView()
    }

    class AddressIdComparator<T> : Comparator<T> {
        /**
         * The arguments are swapped, which makes the order descending; ids 3, 7, 5 sort as 7, 5,
         * 3. The casts throw if T is not a ShippingAddress.
         */
        override fun compare(o1: T, o2: T): Int = compareValues((o2 as ShippingAddress).id,
            (o1 as ShippingAddress).id)
    }
}
