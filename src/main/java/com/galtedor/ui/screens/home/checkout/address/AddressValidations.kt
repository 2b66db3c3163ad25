/*
 * Edits and validates the checkout shipping-address form held in ShippingAddressInfo. setField
 * returns a copy with one field replaced, so callers must keep the result. validateField checks
 * one field, and validateFields checks the whole form, choosing the extra required fields from the
 * country's AddressForm. Both record failures by mutating a UiShippingAddressErrors through bound
 * property references. No line here sets an error back to null, so clearing errors is left to the
 * caller.
 */
package com.galtedor.ui.screens.home.checkout.address

import android.util.Patterns
import androidx.annotation.CheckResult
import com.galtedor.core.utils.isNullOrBlank
import com.galtedor.domain.exception.validation.EmptyFieldException
import com.galtedor.domain.exception.validation.InvalidValueException
import com.galtedor.domain.model.address.AddressForm
import kotlin.reflect.KMutableProperty0

/**
 * The receiver is immutable, so copy builds a new instance: after setField(ZIP, "123") the
 * original still has its old zip, and only the returned value carries the new one. The when is an
 * expression over an enum, so it must list every AddressField, and a new constant will not compile
 * until it is mapped here.
 */
@CheckResult
fun ShippingAddressInfo.setField(
    field: AddressField,
    value: String
): ShippingAddressInfo {
    return when (field) {
        AddressField.FIRST_NAME -> copy(firstName = value)
        AddressField.LAST_NAME -> copy(lastName = value)
        AddressField.MOBILE_PHONE -> copy(phoneNumber = value)
        AddressField.EMAIL -> copy(email = value)
        AddressField.CITY -> copy(cityName = value)
        AddressField.STATE -> copy(stateName = value)
        AddressField.ZIP -> copy(zip = value)
        AddressField.ADDRESS_1 -> copy(addressLine1 = value)
        AddressField.AREA -> copy(areaName = value)
        AddressField.HOME_OFFICE_NUMBER -> copy(phoneNumberOffice = value)
        AddressField.SPECIAL_DELIVERY_INSTRUCTIONS -> copy(deliveryInstructions = value)
        AddressField.ADDRESS_2 -> copy(addressLine2 = value)
        AddressField.ADDRESS_3 -> copy(addressLine3 = value)
        AddressField.ADDRESS_4 -> copy(addressLine4 = value)
        AddressField.ADDRESS_5 -> copy(addressLine5 = value)
    }
}

private fun validateAddressLine1(
    info: ShippingAddressInfo,
    errors: UiShippingAddressErrors
) {
    checkNotEmpty(info.addressLine1, errors::address1Error)
}

private fun validateAddressLine3(
    info: ShippingAddressInfo,
    errors: UiShippingAddressErrors
) {
    checkNotEmpty(info.addressLine3, errors::address3Error)
}

private fun validateAddressLine4(
    info: ShippingAddressInfo,
    errors: UiShippingAddressErrors
) {
    checkNotEmpty(info.addressLine4, errors::address4Error)
}

private fun validateAddressLine5(
    info: ShippingAddressInfo,
    errors: UiShippingAddressErrors
) {
    checkNotEmpty(info.addressLine5, errors::address5Error)
}

private fun validateCity(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    checkNotEmpty(info.cityName, errors::cityError)
}

/**
 * Only one error is set per call, and the empty check comes first, so a blank email shows as
 * empty, never as invalid. A non-blank email that fails the pattern gets InvalidValueException. A
 * valid email sets nothing and leaves any earlier error in place.
 */
private fun validateEmail(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    when {
        !isNotBlank(info.email) -> {
            errors.emailError = EmptyFieldException()
        }
        !isValidEmail(info.email) -> {
            errors.emailError = InvalidValueException()
        }
    }
}

private fun isValidEmail(email: String?): Boolean {
    // The blank check is repeated so this can stand alone; matches() requires the whole string to
    // fit Patterns.EMAIL_ADDRESS, not just a part of it.
    return !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email)
        .matches()
}

/**
 * Checks one field, for example when it loses focus. ADDRESS_2, AREA,
 * HOME_OFFICE_NUMBER and SPECIAL_DELIVERY_INSTRUCTIONS are never required.
 */
fun ShippingAddressInfo.validateField(
    addressField: AddressField,
    shippingAddressErrors: UiShippingAddressErrors,
) {
    // Unlike validateFields, this ignores the country's AddressForm: CITY, STATE, ZIP and
    // ADDRESS_3 to ADDRESS_5 are checked whenever they are passed in.
    when (addressField) {
        AddressField.FIRST_NAME -> {
            validateFirstName(this, shippingAddressErrors)
        }
        AddressField.LAST_NAME -> {
            validateLastName(this, shippingAddressErrors)
        }
        AddressField.MOBILE_PHONE -> validatePhoneNumber(this, shippingAddressErrors)
        AddressField.EMAIL -> {
            validateEmail(this, shippingAddressErrors)
        }
        AddressField.CITY -> {
            validateCity(this, shippingAddressErrors)
        }
        AddressField.STATE -> {
            validateState(this, shippingAddressErrors)
        }
        AddressField.ZIP -> {
            validateZip(this, shippingAddressErrors)
        }
        AddressField.ADDRESS_1 -> {
            validateAddressLine1(this, shippingAddressErrors)
        }
        AddressField.ADDRESS_2 -> {}
        AddressField.ADDRESS_3 -> {
            validateAddressLine3(this, shippingAddressErrors)
        }
        AddressField.ADDRESS_4 -> {
            validateAddressLine4(this, shippingAddressErrors)
        }
        AddressField.ADDRESS_5 -> {
            validateAddressLine5(this, shippingAddressErrors)
        }
        AddressField.AREA,
        AddressField.HOME_OFFICE_NUMBER,
        AddressField.SPECIAL_DELIVERY_INSTRUCTIONS -> {}
    }
}

fun ShippingAddressInfo.validateFields(
    shippingAddressErrors: UiShippingAddressErrors,
): Boolean {
    // With no country, the GLOBAL form's fields are required.
    val style: AddressForm = country?.addressForm ?: AddressForm.GLOBAL
    // These five fields are required on every form style; only the when below varies by country.
    validateFirstName(this, shippingAddressErrors)
    validateLastName(this, shippingAddressErrors)
    validatePhoneNumber(this, shippingAddressErrors)
    validateEmail(this, shippingAddressErrors)
    validateAddressLine1(this, shippingAddressErrors)
    // GLOBAL also needs city, state and zip. GCC needs city and state but no zip. KW needs
    // address lines 3 to 5.
    when (style) {
        AddressForm.GLOBAL -> {
            validateCity(this, shippingAddressErrors)
            validateState(this, shippingAddressErrors)
            validateZip(this, shippingAddressErrors)
        }
        AddressForm.GCC -> {
            validateCity(this, shippingAddressErrors)
            validateState(this, shippingAddressErrors)
        }
        AddressForm.KW -> {
            validateAddressLine3(this, shippingAddressErrors)
            validateAddressLine4(this, shippingAddressErrors)
            validateAddressLine5(this, shippingAddressErrors)
        }
    }
    // The result is read back from the shared errors object, not from a local flag, so any error
    // already stored in it before this call also takes part.
    return !shippingAddressErrors.hasAnyError
}

private fun validateFirstName(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    checkNotEmpty(info.firstName, errors::firstNameError)
}

private fun validateLastName(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    checkNotEmpty(info.lastName, errors::lastNameError)
}

private fun validatePhoneNumber(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    checkNotEmpty(info.phoneNumber, errors::phoneNumberError)
}

private fun validateState(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    checkNotEmpty(info.stateName, errors::stateError)
}

/**
 * The bound reference, such as errors::cityError, lets one helper write any error property. It
 * only ever stores an EmptyFieldException, and leaves the property untouched when the text has
 * content.
 */
private fun checkNotEmpty(text: String?, setter: KMutableProperty0<Throwable?>) {
    if (!isNotBlank(text)) {
        setter.set(EmptyFieldException())
    }
}

private fun isNotBlank(text: String?): Boolean {
    return !text.isNullOrBlank()
}

private fun validateZip(info: ShippingAddressInfo, errors: UiShippingAddressErrors) {
    checkNotEmpty(info.zip, errors::zipError)
}
