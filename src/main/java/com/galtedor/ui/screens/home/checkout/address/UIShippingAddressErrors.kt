/*
 * Holds one validation error per shipping address field, where null means that field is valid.
 * `hasAnyError` folds all the error fields into one flag, and `addressForm` records the form the
 * checks belong to.
 */
package com.galtedor.ui.screens.home.checkout.address

import com.galtedor.domain.model.address.AddressForm

/**
 * Every property is a `var`, so errors can be set or cleared in place. The data class `equals`,
 * `hashCode` and `copy` cover all of them, including `addressForm`.
 */
data class UiShippingAddressErrors(
    var firstNameError: Throwable? = null,
    var lastNameError: Throwable? = null,
    var phoneNumberCodeError: Throwable? = null,
    var phoneNumberError: Throwable? = null,
    var emailError: Throwable? = null,
    var homeOfficeNumberError: Throwable? = null,
    var deliveryInstructionsError: Throwable? = null,
    var countryError: Throwable? = null,
    var cityError: Throwable? = null,
    var stateError: Throwable? = null,
    var areaError: Throwable? = null,
    var address1Error: Throwable? = null,
    var address2Error: Throwable? = null,
    var address3Error: Throwable? = null,
    var address4Error: Throwable? = null,
    var address5Error: Throwable? = null,
    var displayAddressError: Throwable? = null,
    var zipError: Throwable? = null,
    var addressForm: AddressForm? = null
) {
    /**
     * Recomputed on every read, and true as soon as any of the 18 error fields is non-null, so
     * setting only zipError makes it true. `addressForm` is not checked.
     */
    val hasAnyError: Boolean
        get() =
            firstNameError != null || lastNameError != null || phoneNumberCodeError != null || phoneNumberError != null || emailError != null || homeOfficeNumberError != null || deliveryInstructionsError != null || countryError != null || cityError != null || stateError != null || areaError != null || address1Error != null || address2Error != null || address3Error != null || address4Error != null || address5Error != null || displayAddressError != null || zipError != null

}
