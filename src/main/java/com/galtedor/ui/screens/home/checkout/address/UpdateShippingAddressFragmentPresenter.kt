/*
 * Drives the screen that creates or edits one shipping address. It keeps the form in
 * ShippingAddressInfo and a single UiShippingAddressErrors, updates both on each text or country
 * change, and pushes the result to the view. Submitting validates first, then runs updateTask
 * through SaveShippingAddressInteractor; a complete result shows the returned list and exits the
 * router. deleteTask removes an address the same way. Both tasks deliver results on the Android
 * main thread, refreshView reflects their running state as progress, and the form survives
 * recreation through saveViewState and restoreViewState.
 */
package com.galtedor.ui.screens.home.checkout.address

import com.galtedor.App
import com.galtedor.core.log.Logger
import com.galtedor.account.Account
import com.galtedor.domain.interactor.checkout.DeleteShippingAddressInteractor
import com.galtedor.domain.interactor.checkout.SaveShippingAddressInteractor
import com.galtedor.domain.interactor.checkout.SaveShippingAddressInteractor.SaveShippingAddressResult
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.model.country.toUi
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.checkout.address.AddressPresenter.AddressPresenterState
import com.galtedor.ui.screens.home.settings.countries.CountryInfoViewType
import com.galtedor.ui.utils.RxCache
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers

class UpdateShippingAddressFragmentPresenter(
    address: ShippingAddress?,
    private val updateShippingAddressInteractor: SaveShippingAddressInteractor,
    private val deleteShippingAddressInteractor: DeleteShippingAddressInteractor,
    applicationSettings: UserSettings,
    private val galtedorAccount: Account,
    private val rxCache: RxCache,
    router: HomeRouter
) : BaseMvpPresenter<UpdateShippingAddressView, AddressPresenterState, HomeRouter>(router), AddressPresenter {

    private val logger: Logger = App.instance.logger.get("UpdateShippingAddressFragmentPresenter")
    private val updateTask = createUpdateTask()
    /**
     * Replaced wholesale on every change, because setField and copy return new instances rather
     * than mutating.
     */
    private var info: ShippingAddressInfo
    /**
     * Declared before the init block, because Kotlin runs initializers and init blocks in
     * declaration order. init passes this instance to validateFields, so it must already exist. It
     * is the one error holder shared by every validation call.
     */
    private val errors = UiShippingAddressErrors()
    private val deleteTask = createDeleteTask()

    private var countryInfo = applicationSettings.country
    /**
     * Set to false by showCountryPicker and to true by showLoading, so selectCountry knows whether
     * the pick is a phone code or the address country.
     */
    private var isPhoneCodePicker = false
    private val isEditing: Boolean = address != null

    /**
     * An existing address is validated at once, so its missing fields carry errors before start
     * shows them. A new address starts with id -1 and every text field null.
     */
    init {
        // A new address has no id yet; country and phone code start from the settings' country.
        this.info = address?.toUi()?.also { it.validateFields(errors) }
            ?: ShippingAddressInfo(
                -1L, applicationSettings.country.toUi(), null, null, null, null, null, null,
                null, null, null, null, null, null, applicationSettings.country.toUi(), null, null, null
            )
    }

    /**
     * Unlike updateTask, this one is built with null instead of the RxCache. user!! throws if no
     * user is set when the task runs.
     */
    private fun createDeleteTask(): AsyncTask<List<ShippingAddress>, Long> {
        return AsyncTask("UpdateShippingAddressFragmentPresenter_deleteShippingAddress", null,
            creator = { addressId: Long ->
                deleteShippingAddressInteractor.execute(
                    DeleteShippingAddressInteractor.Params(galtedorAccount.user!!, addressId)
                )
                    .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { addresses: List<ShippingAddress> ->
                onDeleteSuccess(addresses)
            },
            onError = { exception ->
                logger.error(exception, "Failed to delete shipping address")
                showError(exception)
            })
    }

    /**
     * A SaveShippingAddressResult can carry an error alongside data. The success path and the
     * error path both end in onUpdateResult, so the view is refreshed the same way either way.
     */
    private fun createUpdateTask(): AsyncTask<SaveShippingAddressResult, ShippingAddress> {
        return AsyncTask(
            "UpdateShippingAddressFragmentPresenter_updateShippingAddress",
            rxCache,
            creator = { address: ShippingAddress ->
                updateShippingAddressInteractor.execute(
                    SaveShippingAddressInteractor.Params(galtedorAccount.user!!, address)
                )
                    .observeOn(AndroidSchedulers.mainThread())
            }, onSuccess = { result: SaveShippingAddressResult ->
                result.error?.run { logger.error(this, "Failed to update shipping address") }
                onUpdateResult(result.address, result.addresses, result.error)
            }, onError = { exception ->
                logger.error(exception, "Failed to update shipping address")
                onUpdateResult(null, null, exception)
            }
        )
    }

    /**
     * refreshView runs even when error is null, so the progress indicator drops once the task has
     * finished.
     */
    private fun showError(error: Throwable?) {
        if (error != null) {
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
        }

        refreshView()
    }

    private fun onDeleteSuccess(addresses: List<ShippingAddress>) {
        refreshView()
        requireUi().showAddresses(true, null, addresses)
        router.exit()
    }

    /**
     * The form takes the returned address whenever one arrives, even together with an error. The
     * screen closes only when error is null and both the address and the list are present. For
     * example, an address plus an error updates the form, shows the error and stays open, while
     * all nulls only refreshes the view.
     */
    private fun onUpdateResult(
        newAddress: ShippingAddress?,
        addresses: List<ShippingAddress>?,
        error: Throwable?,
    ) {
        if (newAddress != null) {
            info = newAddress.toShippingAddressInfo()
            requireUi().showAddress(info)
        }

        refreshView()

        if (error == null && newAddress != null && addresses != null) {
            requireUi().showAddresses(true, newAddress, addresses)
            router.exit()
        } else {
            if (error != null) {
                requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, error)
            }
        }
    }

    private fun refreshView() {
        requireUi().showAddress(info)

        // Progress stays visible while either task runs.
        val isActive = updateTask.isRunning || deleteTask.isRunning
        requireUi().showProgress(isActive, false)
        val showLoading: Boolean = isEditing
        requireUi().setLoading(showLoading)
    }

    override fun clearErrors() {
        deleteTask.execute(info.id!!)
        refreshView()
    }

    override fun setFieldEnabled(field: AddressField, enabled: Boolean) {
        if (!enabled) {
            // Validation runs when a field is disabled, for example when it loses focus. Enabling
            // a field only leaves the current state as it is.
            info.validateField(field, errors)
            requireUi().showAddressDetails(errors, info, false)
        }
    }

    override fun setFieldText(field: AddressField, value: String) {
        info = info.setField(field, value)
        // Typing clears that field's error straight away; it is checked again when the field is
        // disabled or the form is submitted.
        errors.setAssociatedError(field, null)

        requireUi().showAddressDetails(errors, info, false)
    }

    override fun showCountryPicker() {
        isPhoneCodePicker = false
        requireUi().showCountryInfo(
            countryInfo, CountryInfoViewType.COUNTRY
        )
    }

    override fun showLoading() {
        isPhoneCodePicker = true
        requireUi().showCountryInfo(
            countryInfo, CountryInfoViewType.PHONE_CODE
        )
    }

    override fun showCountry(country: CountryInfo) {
        // Only the phone-code country changes here; the address country and its form style stay as
        // they were.
        info = info.copy(phoneNumberInfo = country.toUi())
        requireUi().showAddress(info)
        refreshView()
    }

    override fun showAddressForm() {
        requireUi().showSavedAddress(info)
    }

    override fun selectCountry(country: CountryInfo) {
        val uiCountry = country.toUi()
        info = if (isPhoneCodePicker) {
            info.copy(
              phoneNumberInfo = uiCountry
            ).also {
                requireUi().showCountryList(it.phoneNumberInfo!!)
            }
        } else {
            // The errors object receives the new country's AddressForm before info switches to
            // that country.
            errors.invalidateErrorField(country.addressForm)

            // An empty phone number lets the phone code follow the new country. A typed number
            // keeps its current code: picking another country while the number is 555 leaves
            // phoneNumberInfo unchanged.
            val hasPhoneNumber = !info.phoneNumber.isNullOrBlank()
            if (!hasPhoneNumber) {
                info.copy(
                    country = uiCountry, phoneNumberInfo = uiCountry
                )
            } else {
                info.copy(country = uiCountry)
            }
        }

        requireUi().showAddress(info)
        refreshView()
    }

    override fun isFormValid(): Boolean = router.back()

    override fun setChangingConfig(changingConfig: Boolean) {
        super.setChangingConfig(changingConfig)
        // Only a real stop, not a configuration change, disposes updateTask, so a save still in
        // flight across a rotation can be picked up by restore in start.
        if (!changingConfig) {
            updateTask.dispose()
        }
    }

    override fun submitAddress() {
        // A failed check shows the collected errors and sends nothing, so an invalid form never
        // reaches the interactor.
        if (!info.validateFields(errors)) {
            requireUi().showAddressDetails(errors, info, true)
            return
        }

        // Another submit while a save is running is ignored, which keeps one save request in
        // flight at a time.
        if (!updateTask.isRunning) {
            updateTask.execute(info.toDomain())
            refreshView()
        }
    }

    override fun start() {
        super.start()
        // The list view is shown without an address before any saved data is applied.
        requireUi().showAddresses(false, null, null)

        if (isEditing) {
            requireUi().showAddress(info)
            requireUi().showAddressDetails(errors, info, false)
        }

        // Reattaches a save started before recreation, so its result still reaches onUpdateResult.
        updateTask.restore()
        refreshView()
    }

    override fun stop() {
        super.stop()
        // Cancelling here stops results from reaching a view that is no longer started.
        updateTask.cancel()
    }

    override fun restoreViewState(state: AddressPresenterState?) {
        super.restoreViewState(state)

        // A null state, as on first launch, keeps the info built in init.
        if (state != null) {
            info = state.address
        }
    }

    override fun saveViewState(state: AddressPresenterState) {
        super.saveViewState(state)
        state.address = info
    }
}
