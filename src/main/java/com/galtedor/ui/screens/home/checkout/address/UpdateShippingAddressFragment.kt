/*
 * Hosts the form for adding or editing a shipping address and hands its state to an
 * UpdateShippingAddressFragmentPresenter built from the navigation args and from Koin. Typing in
 * any field goes through a text watcher to presenter.setFieldText, and focus changes go to
 * setFieldEnabled. The presenter then calls back showAddress, showAddressDetails, setLoading and
 * showAddresses to redraw the form, its errors, the menu and the stored result. A chosen country
 * arrives in one of two ways: through the listener on the CountriesListFragment dialog, or through
 * FragmentResultStore entries read in onStart. The menu's done item follows menuVisible, which
 * setLoading changes and onPrepareOptionsMenu applies after the menu is invalidated.
 */
package com.galtedor.ui.screens.home.checkout.address

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.galtedor.R
import com.galtedor.binding.InputFormBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.exception.validation.EmptyFieldException
import com.galtedor.domain.exception.validation.InvalidValueException
import com.galtedor.domain.interactor.checkout.DeleteShippingAddressInteractorImpl
import com.galtedor.domain.interactor.checkout.SaveShippingAddressInteractorImpl
import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.ui.model.address.toDomain
import com.galtedor.ui.model.address.toUi
import com.galtedor.ui.model.country.CountryInfo
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.home.settings.countries.CountryInfoViewType
import com.galtedor.ui.utils.AppBarScrollListener
import com.galtedor.ui.utils.FragmentResult
import com.galtedor.ui.utils.FragmentResultStore
import com.galtedor.ui.utils.KeyboardUtils
import com.galtedor.ui.utils.extensions.awaitHeightReduction
import com.galtedor.ui.widget.input.TextFieldView
import com.syrabex.android.mvp.ViewStateStorage
import org.koin.android.ext.android.getKoin

/**
 * Allows the user to update a shipping address. The address that
 * is changed will be returned with [FragmentResultStore] with the result tag asked
 * in [UpdateShippingAddressFragmentArgs.fragmentResultTag]
 */
class UpdateShippingAddressFragment :
    ViewBindingScreenFragment<InputFormBinding, UpdateShippingAddressView, AddressPresenter.AddressPresenterState, AddressPresenter>(),
    UpdateShippingAddressView, BackPressHandler {

    /**
     * The base fragment type requires this screen identifier, a fixed value for this screen.
     */
    override val analyticsEvent: ScreenAnalyticEvent = ScreenAnalyticEvent.EDIT_ADDRESS

    val showsBottomNav: Boolean = true

    private val args: UpdateShippingAddressFragmentArgs by navArgs()
    /**
     * Holds the last value passed to setLoading. onPrepareOptionsMenu reads it to show or hide the
     * done item, so it must be updated before the menu is invalidated.
     */
    private var menuVisible = false

    init {
        // This is set in the initializer so the host calls onCreateOptionsMenu and
        // onPrepareOptionsMenu for this fragment; without it the done item is never inflated.
        setHasOptionsMenu(true)
    }

    override fun updateActionBarTexts() {
        // The title depends only on whether the navigation args carry an address: present means
        // editing, absent means a new address. The safe call skips the update when createListener
        // returns null.
        createListener(null)?.onValueSelected(
            getString(
                if (args.address != null) {
                    R.string.add_address_fragment_editing_address_title
                } else {
                    R.string.add_address_fragment_new_address_title
                }
            )
        )
    }

    override fun createBinding() = InputFormBinding.inflate(layoutInflater)

    /**
     * Each getKoin().get() resolves a dependency by the parameter type it is passed to. The
     * activity is cast to HomeRouter, so this fragment must run inside an activity that implements
     * it, or the cast throws.
     */
    override fun createPresenter() = UpdateShippingAddressFragmentPresenter(
        address = args.address?.toDomain(),
        updateShippingAddressInteractor = SaveShippingAddressInteractorImpl(
            localUsersRepository = getKoin().get(),
            remoteUsersRepository = getKoin().get(),
            localSettingsRepository = getKoin().get(),
            applicationSettings = getKoin().get()
        ),
        deleteShippingAddressInteractor = DeleteShippingAddressInteractorImpl(
            remoteUsersRepository = getKoin().get()
        ),
        applicationSettings = getKoin().get(),
        galtedorAccount = getKoin().get(),
        rxCache = getKoin().get(),
        router = activity as HomeRouter
    )

    /**
     * Supplies the storage that keeps the presenter's AddressPresenterState.
     */
    override fun createMvpFactory(): ViewStateStorage<AddressPresenter.AddressPresenterState> = AddressStateSaver()

    override fun getUi(): UpdateShippingAddressView = this

    /**
     * Only a real change causes invalidation. For example, setLoading(true) called twice in a row
     * invalidates the menu once, and setLoading(false) after that invalidates it again.
     */
    override fun setLoading(isVisible: Boolean) {
        if (menuVisible != isVisible) {
            menuVisible = isVisible
            // invalidate menu only if we need to update it
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_address, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The done item asks the presenter to show the form and returns true to consume the event; any
     * other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == R.id.address_menu_done) {
        presenter.showAddressForm()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    /**
     * Runs after each invalidateOptionsMenu, so the done item picks up the current menuVisible.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateMenuItemVisibility(menu)
    }

    override fun onStart() {
        super.onStart()
        // Results left by other screens under "country" and "callingCode" are checked on every
        // start. A "country" result goes to selectCountry and a "callingCode" result goes to
        // showCountry, each only on RESULT_OK. If the bundle has no domain CountryInfo under
        // "countryInfo", the cast throws.
        FragmentResultStore.take("country")?.let { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                presenter.selectCountry(
                    result.args.getSerializable("countryInfo") as com.galtedor.domain.model.country.CountryInfo
                )
            }
        }
        FragmentResultStore.take("callingCode")?.let { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                presenter.showCountry(
                    result.args.getSerializable("countryInfo") as com.galtedor.domain.model.country.CountryInfo
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click, text and focus listeners and the app bar scroll listener are attached once the
        // view exists, because all of them use binding.
        setupListeners()
        setupScrollListener()
    }

    /**
     * Applies a picked country to the phone field: its callingCode is formatted through
     * address_form_phone_calling_code as the prefix, focus moves to the phone field, and
     * secondSelector shows the flag.
     */
    override fun showCountryList(country: CountryInfo) {
        binding.apply {
            thirdField.prefixText = getString(R.string.address_form_phone_calling_code, country.callingCode)
            thirdField.requestFocus()
            secondSelector.setDrawableFromUrl(country.flag)
        }
    }

    override fun showAddressDetails(
        shippingAddressErrors: UiShippingAddressErrors,
        shippingAddress: ShippingAddressInfo,
        scrollToFirstError: Boolean
    ) {
        val addressHint = when (shippingAddress.country?.addressForm ?: AddressForm.GLOBAL) {
            AddressForm.GLOBAL -> R.string.address_form_standard_street_address
            AddressForm.GCC -> R.string.address_form_address_hint_us
            AddressForm.KW -> R.string.address_1_name_kw
        }.let { resources.getString(it) }

        // A field's error flag is on exactly when its error object is non-null. The message is
        // then the empty-field text with the field's label, whatever type the error has.
        binding.apply {
            showFieldError(
                textField = firstField,
                hasError = shippingAddressErrors.firstNameError != null,
                attributeName = resources.getString(R.string.sign_up_screen_first_name_text)
            )
            showFieldError(
                textField = secondField,
                hasError = shippingAddressErrors.lastNameError != null,
                attributeName = resources.getString(R.string.sign_up_screen_last_name_text)
            )
            showFieldError(
                textField = thirdField,
                hasError = shippingAddressErrors.phoneNumberError != null,
                attributeName = resources.getString(R.string.shipping_address_screen_phone_string)
            )
            // Email is the only field whose message depends on the error type. EmptyFieldException
            // gives the empty-field text, InvalidValueException gives the not-valid text, and any
            // other non-null type throws IllegalStateException, which ends the screen instead of
            // showing a message.
            fourthField.apply {
                isErrorEnabled = shippingAddressErrors.emailError != null
                if (isErrorEnabled) {
                    error = when (shippingAddressErrors.emailError) {
                        is EmptyFieldException -> {
                            String.format(
                                resources.getString(R.string.edit_account_screen_error_empty_field),
                                resources.getString(R.string.contact_us_email_hint)
                            )
                        }
                        is InvalidValueException -> {
                            String.format(
                                resources.getString(R.string.edit_account_screen_error_not_valid_value),
                                resources.getString(R.string.contact_us_email_hint)
                            )
                        }
                        null -> ""

                        else -> throw IllegalStateException(
                            "Wrong error state for e-mail: ${shippingAddressErrors.emailError}"
                        )
                    }
                }
            }
            showFieldError(
                textField = thirteenthField,
                hasError = shippingAddressErrors.stateError != null,
                attributeName = resources.getString(R.string.shipping_address_screen_state)
            )
            showFieldError(
                textField = fifteenthField,
                hasError = shippingAddressErrors.areaError != null,
                attributeName = resources.getString(R.string.edit_account_area)
            )
            showFieldError(
                textField = twelfthField,
                hasError = shippingAddressErrors.cityError != null,
                attributeName = resources.getString(R.string.shipping_address_screen_city)
            )
            showFieldError(
                textField = fourteenthField,
                hasError = shippingAddressErrors.zipError != null,
                attributeName = resources.getString(R.string.shipping_address_screen_zip_postal_code)
            )
            showFieldError(
                textField = fifthField,
                hasError = shippingAddressErrors.address1Error != null,
                attributeName = addressHint
            )
            showFieldError(
                textField = sixthField,
                hasError = shippingAddressErrors.address2Error != null,
                attributeName = addressHint
            )
            showFieldError(
                textField = seventhField,
                hasError = shippingAddressErrors.address3Error != null,
                attributeName = addressHint
            )
            showFieldError(
                textField = ninthField,
                hasError = shippingAddressErrors.address4Error != null,
                attributeName = addressHint
            )
            showFieldError(
                textField = tenthField,
                hasError = shippingAddressErrors.address5Error != null,
                attributeName = addressHint
            )
        }
        // Focus moves to the topmost field with an error only when the caller asks for it.
        // Otherwise the errors are redrawn and the scroll position is left alone.
        if (scrollToFirstError) {
            focusFirstError()
        }
    }

    override fun showAddress(address: ShippingAddressInfo) {
        binding.apply {
            // A null country leaves the country selector blank. The form-specific fields below are
            // then treated as the GLOBAL case.
            firstSelector.setText(address.country?.printableName ?: "")

            fifthField.text = address.addressLine1
            firstField.text = address.firstName
            secondField.text = address.lastName
            thirdField.text = address.phoneNumber
            fourthField.text = address.email
            eleventhField.text = address.phoneNumberOffice
            eighthField.text = address.deliveryInstructions
            secondSelector.setDrawableFromUrl(address.phoneNumberInfo?.flag)
            // Only fields shown for the form are filled. City and state are skipped for KW, zip is
            // skipped only for GCC (so it is filled when the country is null), and area and lines 2 to 5
            // only for KW.
            if (address.country?.addressForm != AddressForm.KW) {
                twelfthField.text = address.cityName
                thirteenthField.text = address.stateName
            }
            if (address.country?.addressForm != AddressForm.GCC) {
                fourteenthField.text = address.zip
            }
            if (address.country?.addressForm == AddressForm.KW) {
                fifteenthField.text = address.areaName
                sixthField.text = address.addressLine2
                seventhField.text = address.addressLine3
                ninthField.text = address.addressLine4
                tenthField.text = address.addressLine5
            }
            // The phone prefix is rebuilt from phoneNumberInfo here as well as in showCountryList,
            // so a restored address keeps its calling code.
            thirdField.prefixText = getString(
                R.string.address_form_phone_calling_code,
                address.phoneNumberInfo?.callingCode
            )
        }
        // This runs after the fields are filled, so visibility and hints match the same form that
        // decided which values were written above.
        updateAddressFormFields(addressForm = address.country?.addressForm)
    }

    /**
     * The boolean given to the BackPressHandler caller is whatever presenter.isFormValid()
     * returns.
     */
    override fun handleBackPress(): Boolean = presenter.isFormValid()

    /**
     * The dialog shows the first address line as its message. The positive button calls
     * presenter.clearErrors and then dismisses; the negative button only dismisses.
     */
    override fun showSavedAddress(address: ShippingAddressInfo) {
        ConfirmationDialog(requireContext()) {
            setTitle(getString(R.string.delete_address_dialog_title))
            setMessage(address.addressLine1.toString())
            setPositiveButtonText(getString(R.string.modal_button_delete))
            setNegativeButtonText(getString(R.string.modal_button_cancel))

            setPositiveAction {
                presenter.clearErrors()
                dismiss()
            }
            setNegativeAction {
                dismiss()
            }
        }.show()
    }

    override fun showCountryInfo(
        country: com.galtedor.domain.model.country.CountryInfo,
        viewType: CountryInfoViewType
    ) {
        // Opens the country list as a dialog on the parent fragment manager, tagged with the class
        // name. viewType decides which country info the list shows, and selectedCountryInfo marks
        // the current choice.
        CountriesListFragment.create(
            selectedCountryInfo = country,
            fragmentResultTag = "selectCountry",
            showCountryCodeInfo = viewType
        ).apply {
            // A non-null choice goes straight to presenter.selectCountry; a null choice is
            // ignored.
            setOnCountrySelectedListener { country ->
                country?.let { presenter.selectCountry(it) }
            }
        }.show(
            parentFragmentManager,
            CountriesListFragment::class.java.name
        )
    }

    override fun showAddresses(
        isAddressAdded: Boolean,
        selectedAddress: ShippingAddress?,
        allAddresses: List<ShippingAddress>?
    ) {
        // When an address was added, the result stored under args.fragmentResultTag holds the
        // selected address, if there is one, under "shippingAddress" and the full list under
        // "shippingAddresses", with RESULT_OK. allAddresses must be non-null in this case or the
        // !! throws. Otherwise any result stored for the tag is removed.
        if (isAddressAdded) {
            val bundle = Bundle()
            selectedAddress?.toUi()?.let { bundle.putParcelable("shippingAddress", it) }
            bundle.putParcelableArrayList(
                "shippingAddresses",
                ArrayList(allAddresses!!.toUi())
            )
            FragmentResultStore.put(
                args.fragmentResultTag,
                FragmentResult(Activity.RESULT_OK, bundle)
            )
        } else {
            FragmentResultStore.remove(args.fragmentResultTag)
        }
    }

    private fun focusFirstError() {
        // Collects every field whose error text is not blank, then picks the one whose container,
        // the direct child of contentLayout, has the smallest top. For example, if the ZIP
        // container's top is 900 and the first name's is 120, the first name wins. With no errors
        // the method returns early.
        val textFieldToErrorMap = AddressField
            .values()
            .map { it to findTextField(it) }
            .filter { !it.second.getError().isNullOrBlank() }
        val firstErrorFrom = textFieldToErrorMap
            .minByOrNull {
                val textFieldView = findTopViewInScrollView(it.second)
                textFieldView.top
            } ?: return
        val topView = findTopViewInScrollView(firstErrorFrom.second)
        // Scrolls the container into view before any keyboard appears.
        binding.scrollView.requestChildFocus(topView, topView)
        // For every field except the mobile phone, once the fragment is resumed the keyboard opens
        // on the field's edit text. After awaitHeightReduction(binding.root) the scroll request is
        // repeated, because the keyboard shrinks the visible area and could cover the field. The
        // mobile phone container only receives focus.
        if (firstErrorFrom.first != AddressField.MOBILE_PHONE) {
            lifecycleScope.launchWhenResumed {
                firstErrorFrom.second.isScrollContainer = true
                firstErrorFrom.second.textInputEditText.isScrollContainer = true
                KeyboardUtils.showKeyboard(requireContext(), firstErrorFrom.second.textInputEditText)
                awaitHeightReduction(binding.root)
                binding.scrollView.requestChildFocus(topView, topView)
            }
        } else {
            topView.requestFocus()
        }
    }

    /**
     * Maps each AddressField to its view. Because the when is exhaustive, a new enum value will
     * not compile until it is mapped here.
     */
    private fun findTextField(addressField: AddressField): TextFieldView {
        return when (addressField) {
            AddressField.ADDRESS_1 -> binding.fifthField
            AddressField.ADDRESS_2 -> binding.sixthField
            AddressField.ADDRESS_3 -> binding.seventhField
            AddressField.ADDRESS_4 -> binding.ninthField
            AddressField.ADDRESS_5 -> binding.tenthField
            AddressField.CITY -> binding.twelfthField
            AddressField.STATE -> binding.thirteenthField
            AddressField.ZIP -> binding.fourteenthField
            AddressField.AREA -> binding.fifteenthField
            AddressField.FIRST_NAME -> binding.firstField
            AddressField.LAST_NAME -> binding.secondField
            AddressField.EMAIL -> binding.fourthField
            AddressField.MOBILE_PHONE -> binding.thirdField
            AddressField.HOME_OFFICE_NUMBER -> binding.eleventhField
            AddressField.SPECIAL_DELIVERY_INSTRUCTIONS -> binding.eighthField
        }
    }

    /**
     * Walks up the parents until it reaches the direct child of contentLayout, which is the view
     * the scroll and ordering use. The view must sit inside contentLayout; otherwise the loop runs
     * past it to a parent that is not a View and the cast throws.
     */
    private fun findTopViewInScrollView(view: View): View {
        var currentView = view
        while (currentView.parent != binding.contentLayout) {
            currentView = currentView.parent as View
        }
        return currentView
    }

    /**
     * Sets the error flag and, only when it is on, writes the empty-field message built from the
     * given label. Turning the flag off leaves error unset here.
     */
    private fun showFieldError(textField: TextFieldView, hasError: Boolean, attributeName: String) {
        textField.isErrorEnabled = hasError
        if (textField.isErrorEnabled) {
            textField.error = String.format(
                textField.resources.getString(R.string.edit_account_screen_error_empty_field),
                attributeName
            )
        }
    }

    /**
     * Field set per form. GLOBAL or no country shows city, state and zip. GCC shows city and state
     * but no zip. KW shows area, lines 2 to 5 and zip, and hides city and state. The GCC branch
     * sets no city or state hints, so those fields keep their current hints.
     */
    private fun updateAddressFormFields(addressForm: AddressForm?) {
        with(binding) {
            val notUsedViews = listOf(sixthField, seventhField, ninthField, tenthField)
            when (addressForm) {
                null, AddressForm.GLOBAL -> {
                    fifthField.hint = getString(R.string.address_form_standard_street_address)
                    sixthField.hint = getString(R.string.address_form_standard_street_address_2)
                    seventhField.hint = getString(R.string.address_form_standard_street_address_3)
                    ninthField.hint = getString(R.string.address_form_standard_street_address_4)
                    tenthField.hint = getString(R.string.address_form_standard_street_address_5)
                    fourteenthField.hint = getString(R.string.shipping_address_screen_zip_postal_code)
                    twelfthField.hint = getString(R.string.shipping_address_screen_city)
                    thirteenthField.hint = getString(R.string.shipping_address_screen_state)
                    twelfthField.isVisible = true
                    thirteenthField.isVisible = true
                    fifteenthField.isGone = true
                    fifthField.isVisible = true
                    notUsedViews.forEach { it.isGone = true }
                    fourteenthField.isVisible = true
                }
                AddressForm.GCC -> {
                    fifthField.hint = getString(R.string.address_form_united_states_street_address)
                    sixthField.hint = getString(R.string.address_form_united_states_street_address_2)
                    seventhField.hint = getString(R.string.address_form_united_states_street_address_3)
                    ninthField.hint = getString(R.string.address_form_united_states_street_address_4)
                    tenthField.hint = getString(R.string.address_form_united_states_street_address_5)
                    fourteenthField.hint = getString(R.string.shipping_address_screen_zip_postal_code)
                    twelfthField.isVisible = true
                    thirteenthField.isVisible = true
                    fifteenthField.isGone = true
                    fifthField.isVisible = true
                    notUsedViews.forEach { it.isGone = true }
                    fourteenthField.isGone = true
                }
                AddressForm.KW -> {
                    fifthField.hint = getString(R.string.address_form_kuwait_street_address)
                    sixthField.hint = getString(R.string.address_form_kuwait_street_address_2)
                    seventhField.hint = getString(R.string.address_form_kuwait_street_address_3)
                    ninthField.hint = getString(R.string.address_form_kuwait_street_address_4)
                    tenthField.hint = getString(R.string.address_form_kuwait_street_address_5)
                    fourteenthField.hint = getString(R.string.shipping_address_screen_zip_postal_code)
                    fifteenthField.hint = getString(R.string.edit_account_area)
                    twelfthField.isGone = true
                    thirteenthField.isGone = true
                    fifteenthField.isVisible = true
                    fifthField.isVisible = true
                    notUsedViews.forEach { it.isVisible = true }
                    fourteenthField.isVisible = true
                }
            }
        }
    }

    /**
     * firstSelector asks the presenter for the country picker. The submit button hides the
     * keyboard before calling presenter.submitAddress, so the keyboard is gone before any error
     * focusing starts.
     */
    private fun setupListeners() {
        binding.apply {
            firstSelector.setOnClickListener {
                presenter.showCountryPicker()
            }

            secondSelector.setOnClickListener {
                presenter.showLoading()
            }

            submitButton.setOnClickListener {
                KeyboardUtils.hideKeyboard(requireContext(), requireView())
                presenter.submitAddress()
            }
        }

        setupFieldWatchers()
    }

    /**
     * Each field gets its own watcher that sends every change, as a string, to
     * presenter.setFieldText under that field's key. ignoreTextChange is captured per field: while
     * it is true, one change is swallowed and the flag resets to false.
     */
    private fun setupFieldWatcher(field: AddressField) {
        val textField = findTextField(field)
        var ignoreTextChange = false
        textField.addTextWatcher(object : TextWatcher {

            // @Synchronized locks on this anonymous watcher object, so the flag check and the
            // reset happen together.
            @Synchronized
            override fun afterTextChanged(s: Editable?) {
                if (ignoreTextChange) {
                    ignoreTextChange = false
                } else {
                    presenter.setFieldText(field, s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // Focus changes on the inner edit text are reported to presenter.setFieldEnabled. This
        // replaces any focus listener set earlier on that edit text.
        textField.textInputEditText.setOnFocusChangeListener { _, hasFocus ->
            presenter.setFieldEnabled(field, hasFocus)
        }
    }

    /**
     * Every AddressField gets a watcher, including fields the current form hides.
     */
    private fun setupFieldWatchers() {
        AddressField.values().forEach { field ->
            setupFieldWatcher(field)
        }
    }

    private fun setupScrollListener() {
        // Scroll changes in scrollView are passed to an AppBarScrollListener built on the app bar
        // in sectionCombinations.
        binding.scrollView.setOnScrollChangeListener(AppBarScrollListener(binding.sectionCombinations.appBar))
    }

    private fun updateMenuItemVisibility(menu: Menu) {
        // findItem returns null when the menu lacks the item, and the safe call then does nothing.
        menu.findItem(R.id.address_menu_done)?.isVisible = menuVisible
    }
}
