package com.galtedor.ui.screens.home.checkout.address

import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.ui.model.country.toDomain
import com.galtedor.ui.model.country.toUi

// Fields that the country's address form does not use are sent as empty strings.
fun ShippingAddressInfo.toDomain(): ShippingAddress {
    // `!!` throws a NullPointerException when id is null; country and phoneNumberInfo below are
    // forced the same way, so callers must fill all three before mapping.
    val shippingID = id!!
    val shippingCountry = country!!.toDomain()
    // State, office number and delivery instructions are passed through as they are, without the
    // empty-string default that the other text fields get.
    val shippingState = stateName
    // A missing value becomes an empty string, so a null cityName reaches the domain as "".
    val shippingCity = cityName ?: ""
    val shippingArea = areaName ?: ""
    val shippingAddressLine1 = addressLine1 ?: ""
    val shippingAddressLine2 = addressLine2 ?: ""
    val shippingAddressLine3 = addressLine3 ?: ""
    val shippingAddressLine4 = addressLine4 ?: ""
    val shippingAddressLine5 = addressLine5 ?: ""
    val shippingZip = zip ?: ""
    val shippingFirstName = firstName ?: ""
    val shippingLastName = lastName ?: ""
    val shippingEmail = email ?: ""
    val shippingPhoneCountryCode = phoneNumberInfo!!.toDomain()
    val shippingPhoneNumber = phoneNumber ?: ""
    val shippingOffice = phoneNumberOffice
    val shippingDeliveryInstructions = deliveryInstructions
    // The form comes from the country forced non-null above. The `when` has no `else`, so adding
    // an `AddressForm` value means adding a branch here before it compiles.
    return when (country.addressForm) {
        AddressForm.GLOBAL -> ShippingAddress(
            id = shippingID,
            country = shippingCountry,
            stateName = shippingState,
            cityName = shippingCity,
            areaName = "",
            addressLine1 = shippingAddressLine1,
            addressLine2 = shippingAddressLine2,
            addressLine3 = "",
            addressLine4 = "",
            addressLine5 = "",
            zip = shippingZip,
            firstName = shippingFirstName,
            lastName = shippingLastName,
            email = shippingEmail,
            phoneNumberInfo = shippingPhoneCountryCode,
            phoneNumber = shippingPhoneNumber,
            phoneNumberOffice = shippingOffice,
            deliveryInstructions = shippingDeliveryInstructions
        )

        AddressForm.GCC -> ShippingAddress(
            id = shippingID,
            country = shippingCountry,
            stateName = shippingState,
            cityName = shippingCity,
            areaName = "",
            addressLine1 = shippingAddressLine1,
            addressLine2 = "",
            addressLine3 = "",
            addressLine4 = "",
            addressLine5 = "",
            zip = shippingZip,
            firstName = shippingFirstName,
            lastName = shippingLastName,
            email = shippingEmail,
            phoneNumberInfo = shippingPhoneCountryCode,
            phoneNumber = shippingPhoneNumber,
            phoneNumberOffice = shippingOffice,
            deliveryInstructions = shippingDeliveryInstructions
        )

        // KW keeps every field, including area and lines 3 to 5.
        AddressForm.KW -> ShippingAddress(
            id = shippingID,
            country = shippingCountry,
            stateName = shippingState,
            cityName = shippingCity,
            areaName = shippingArea,
            addressLine1 = shippingAddressLine1,
            addressLine2 = shippingAddressLine2,
            addressLine3 = shippingAddressLine3,
            addressLine4 = shippingAddressLine4,
            addressLine5 = shippingAddressLine5,
            zip = shippingZip,
            firstName = shippingFirstName,
            lastName = shippingLastName,
            email = shippingEmail,
            phoneNumberInfo = shippingPhoneCountryCode,
            phoneNumber = shippingPhoneNumber,
            phoneNumberOffice = shippingOffice,
            deliveryInstructions = shippingDeliveryInstructions
        )
    }
}

/**
 * Copies every field one to one, keeping nulls and unused fields. Country and phone code info are
 * converted only when present, so unlike `toUi` nothing is cleared by form.
 */
fun ShippingAddress.toShippingAddressInfo(): ShippingAddressInfo {
    return ShippingAddressInfo(
        id = id,
        country = country?.toUi(),
        stateName = stateName,
        cityName = cityName,
        areaName = areaName,
        addressLine1 = addressLine1,
        addressLine2 = addressLine2,
        addressLine3 = addressLine3,
        addressLine4 = addressLine4,
        addressLine5 = addressLine5,
        zip = zip,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumberInfo = phoneNumberInfo?.toUi(),
        phoneNumber = phoneNumber,
        phoneNumberOffice = phoneNumberOffice,
        deliveryInstructions = deliveryInstructions
    )
}

// Fields that the country's address form does not use are cleared; without a form everything is kept.
fun ShippingAddress.toUi(): ShippingAddressInfo {
    // `country?.addressForm` is null when there is no country, which selects the last branch.
    return when (this.country?.addressForm) {
        AddressForm.GLOBAL -> ShippingAddressInfo(
            id = id,
            country = country?.toUi(),
            stateName = stateName,
            cityName = cityName,
            areaName = null,
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            addressLine3 = "",
            addressLine4 = "",
            addressLine5 = "",
            zip = zip,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumberInfo = phoneNumberInfo?.toUi(),
            phoneNumber = phoneNumber,
            phoneNumberOffice = phoneNumberOffice,
            deliveryInstructions = deliveryInstructions
        )

        AddressForm.GCC -> ShippingAddressInfo(
            id = id,
            country = country?.toUi(),
            stateName = stateName,
            cityName = cityName,
            areaName = null,
            addressLine1 = addressLine1,
            addressLine2 = "",
            addressLine3 = "",
            addressLine4 = "",
            addressLine5 = "",
            zip = "",
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumberInfo = phoneNumberInfo?.toUi(),
            phoneNumber = phoneNumber,
            phoneNumberOffice = phoneNumberOffice,
            deliveryInstructions = deliveryInstructions
        )

        // KW copies every field unchanged, the same as `toShippingAddressInfo`.
        AddressForm.KW -> ShippingAddressInfo(
            id = id,
            country = country?.toUi(),
            stateName = stateName,
            cityName = cityName,
            areaName = areaName,
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            addressLine3 = addressLine3,
            addressLine4 = addressLine4,
            addressLine5 = addressLine5,
            zip = zip,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumberInfo = phoneNumberInfo?.toUi(),
            phoneNumber = phoneNumber,
            phoneNumberOffice = phoneNumberOffice,
            deliveryInstructions = deliveryInstructions
        )

        // Every field is kept, but country is written as null rather than converted in every case
        // that reaches this branch.
        null -> ShippingAddressInfo(
            id = id,
            country = null,
            stateName = stateName,
            cityName = cityName,
            areaName = areaName,
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            addressLine3 = addressLine3,
            addressLine4 = addressLine4,
            addressLine5 = addressLine5,
            zip = zip,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumberInfo = phoneNumberInfo?.toUi(),
            phoneNumber = phoneNumber,
            phoneNumberOffice = phoneNumberOffice,
            deliveryInstructions = deliveryInstructions
        )
    }
}
