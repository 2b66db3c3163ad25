/*
 * Holds a user's profile for the UI as an immutable data class with every field nullable, grouping
 * contact details, split address lines, country flag strings, login source and creation date.
 */
package com.galtedor.ui.model.account

import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.profile.LoginSource
import java.util.Date

/**
 * Only loginSource has a default, so callers must pass every other field, including createdOn
 * after it; equals, hashCode and copy come from the data class and cover all fields.
 */
data class UIProfile(
    val fullName: String?,
    val phoneNumberCode: String?,
    val phoneNumber: String?,
    val email: String?,
    val homeOfficeNumber: String?,
    val deliveryInstructions: String?,
    val country: String?,
    val city: String?,
    val state: String?,
    val area: String?,
    val address1: String?,
    val address2: String?,
    val address3: String?,
    val address4: String?,
    val address5: String?,
    val displayAddress: String?,
    val zip: String?,
    val avatar: String?,
    val addressForm: AddressForm?,
    val countryFlag: String?,
    val flagUrl: String?,
    val loginSource: LoginSource? = null,
    val createdOn: Date?
)
