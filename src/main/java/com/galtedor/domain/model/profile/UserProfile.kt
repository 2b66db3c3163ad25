/*
 * Holds a serializable snapshot of a user's profile and derives three values from it: guest status
 * from the login source, a comma-joined display address and a trimmed full name. The address is
 * built once, on first read, through a private StringBuilder extension that drops null or empty
 * parts, so missing fields leave no doubled commas.
 */
package com.galtedor.domain.model.profile

import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.country.CountryInfo
import java.io.Serializable
import java.util.Date

data class UserProfile(
    val email: String?,
    val alterEmail: String?,
    val firstName: String?,
    val lastName: String?,
    val avatar: String?,
    val addressForm: AddressForm?,
    val addressLine1: String?,
    val addressLine2: String?,
    val addressLine3: String?,
    val addressLine4: String?,
    val addressLine5: String?,
    val areaName: String?,
    val city: String?,
    val stateName: String?,
    val zip: String?,
    val countryCode: String?,
    val country: CountryInfo?,
    val deliveryInstructions: String?,
    val phoneCountry: CountryInfo?,
    val phoneNumberCode: String?,
    val phoneNumber: String?,
    val officePhoneNumber: String?,
    val homePhoneNumber: String?,
    val preferCountryCode: String?,
    val preferCountryFlagImage: String?,
    val preferCurrency: String?,
    val inviteCouponCode: String?,
    val inviteCouponValue: String?,
    val creditBalance: String?,
    val creditCurrencyCode: String?,
    val loginSource: LoginSource,
    val createdOn: Date?,
    val modifiedOn: Date?
) : Serializable {

    /**
     * Recomputed on every read; only the GUEST login source counts as guest.
     */
    val isGuest: Boolean get() = loginSource == LoginSource.GUEST

    /**
     * Built on first read and then cached. Because every field is a val, the cached text cannot go
     * stale. Reading it when country is null throws, since each branch dereferences country with
     * !!. Example: for GCC form with addressLine1 "12 Road", city null, stateName "S" and country
     * name "X", the result is "12 Road, S, X".
     */
    val displayAddress: String by lazy {
        with(StringBuilder()) {
            when (addressForm) {
                // The KW form lists all five address lines, area and zip, with no city or state.
                AddressForm.KW -> {
                    append(addressLine1, ", ")
                    append(addressLine2, ", ")
                    append(addressLine3, ", ")
                    append(addressLine4, ", ")
                    append(addressLine5, ", ")
                    append(areaName, ", ")
                    append(zip, ", ")
                    append(country!!.printableName, ", ")
                    // Ends the lazy block with the built text. The separator only goes before a
                    // part, so there is never a trailing comma.
                    return@lazy toString()
                }
                AddressForm.GCC -> {
                    append(addressLine1, ", ")
                    append(city, ", ")
                    append(stateName, ", ")
                    append(country!!.printableName, ", ")
                    return@lazy toString()
                }
                else -> {
                    append(addressLine1, ", ")
                    append(city, ", ")
                    append(stateName, ", ")
                    append(zip, ", ")
                    append(country!!.printableName, ", ")
                    return@lazy toString()
                }
            }
        }
    }

    // Appends non-empty text, preceded by the separator unless the builder is still empty.
    private fun StringBuilder.append(text: String?, separator: String) {
        if (text.isNullOrEmpty()) return

        if (isNotEmpty())
            append(separator)

        append(text)
    }

    /**
     * firstName "Ann" and lastName "" join to "Ann " and trim to "Ann"; a null name is left out. A
     * blank result becomes null.
     */
    val fullName: String? get() = listOfNotNull(firstName, lastName)
        .joinToString(separator = FULL_NAME_STRING_SEPARATOR)
        .trim()
        .takeIf { it.isNotBlank() }

    companion object {
        /**
         * Placed between first and last name by fullName.
         */
        const val FULL_NAME_STRING_SEPARATOR = " "
    }

}
