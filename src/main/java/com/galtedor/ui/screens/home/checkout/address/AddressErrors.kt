package com.galtedor.ui.screens.home.checkout.address

import com.galtedor.domain.model.address.AddressForm

/**
 * Stores e as the error for the given field; passing null clears that field's error.
 */
fun UiShippingAddressErrors.setAssociatedError(field: AddressField, e: Throwable?) {
    when (field) {
        AddressField.FIRST_NAME -> firstNameError = e
        AddressField.LAST_NAME -> lastNameError = e
        AddressField.AREA -> areaError = e
        AddressField.CITY -> cityError = e
        AddressField.STATE -> stateError = e
        AddressField.ZIP -> zipError = e
        AddressField.MOBILE_PHONE -> phoneNumberError = e
        AddressField.HOME_OFFICE_NUMBER -> homeOfficeNumberError = e
        AddressField.EMAIL -> emailError = e
        AddressField.SPECIAL_DELIVERY_INSTRUCTIONS -> deliveryInstructionsError = e
        AddressField.ADDRESS_1 -> address1Error = e
        AddressField.ADDRESS_2 -> address2Error = e
        AddressField.ADDRESS_3 -> address3Error = e
        AddressField.ADDRESS_4 -> address4Error = e
        AddressField.ADDRESS_5 -> address5Error = e
    }
}

/**
 * Drops stored errors for a fixed set of fields per form. GLOBAL and GCC both clear address lines 2 to
 * 5 and state, and GCC also clears the home/office number. KW clears phone, zip and home/office
 * number instead.
 */
fun UiShippingAddressErrors.invalidateErrorField(addressForm: AddressForm) {
    when (addressForm) {
        AddressForm.GLOBAL -> {
            address2Error = null
            address3Error = null
            address4Error = null
            address5Error = null
            stateError = null
        }
        AddressForm.GCC -> {
            address2Error = null
            address3Error = null
            address4Error = null
            address5Error = null
            stateError = null
            homeOfficeNumberError = null
        }
        AddressForm.KW -> {
            phoneNumberError = null
            zipError = null
            homeOfficeNumberError = null
        }
    }
}
