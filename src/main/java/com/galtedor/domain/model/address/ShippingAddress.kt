/*
 * Holds one shipping address as a data class whose JSON field names come from Gson annotations,
 * and derives display text and completeness checks from it. Equality and hashing use only the id,
 * so two addresses with the same id are equal even when their other fields differ. The three
 * display properties build strings through the private append helper and pick which fields to join
 * from the address form of the country. isEmpty and isValid read the same form to decide which
 * fields count. The toShippingAddress extension builds an address from a UserProfile and looks up
 * its country infos in a list the caller supplies.
 */
package com.galtedor.domain.model.address

import au.com.console.kassava.kotlinEquals
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.country.findByCallingCode
import com.galtedor.domain.model.country.findByCountryCode
import com.galtedor.domain.model.profile.UserProfile
import com.google.gson.annotations.SerializedName
import java.util.Objects
import kotlin.reflect.KProperty1

/**
 * Model of a shipping address
 *
 * @property id        Address id
 * @property country   Country info
 * @property stateName State
 * @property cityName  City
 * @property areaName  Area name
 * @property firstName First name
 * @property lastName  Last name
 * @property phoneNumberInfo Country info of the phone number
 */
data class ShippingAddress(
    val id: Long,
    @SerializedName("country") val country: CountryInfo?,
    @SerializedName("state_name") val stateName: String?,
    @SerializedName("city") val cityName: String?,
    @SerializedName("area_name") val areaName: String?,
    @SerializedName("address_line_1") val addressLine1: String?,
    @SerializedName("address_line_2") val addressLine2: String?,
    @SerializedName("address_line_3") val addressLine3: String?,
    @SerializedName("address_line_4") val addressLine4: String?,
    @SerializedName("address_line_5") val addressLine5: String?,
    @SerializedName("zip") val zip: String?,
    @SerializedName("firstname") val firstName: String?,
    @SerializedName("lastname") val lastName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone_number_info") val phoneNumberInfo: CountryInfo?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("office_phone_number") val phoneNumberOffice: String?,
    @SerializedName("delivery_instructions") val deliveryInstructions: String?
) {

    companion object {
        const val ID_PROFILE = -2L

        const val ID_UNKNOWN = -1L

        /**
         * Both separators hold the same text, so the choice of separator in a call does not change
         * the output.
         */
        private const val ADDRESS_SEPARATOR = ", "
        private const val COMMA_SEPARATOR = ", "

        // equality is based on the id only
        private val properties: Array<KProperty1<ShippingAddress, Long>> = arrayOf(ShippingAddress::id)
    }

    /**
     * Compares only the id, using kassava's kotlinEquals.
     */
    override fun equals(other: Any?) = kotlinEquals(other = other, properties = properties)

    /**
     * Hashes the same single property that equals compares, so equal addresses share a hash code,
     * which HashSet and HashMap rely on.
     */
    override fun hashCode() = Objects.hash(id)

    /**
     * Adds text only when it is neither null nor empty. It puts the separator in front only if the
     * builder already holds something, so the result has no leading or doubled separators.
     * Example: appending "A", then null, then "B" gives "A, B".
     */
    private fun append(
        builder: StringBuilder,
        text: String?,
        separator: String
    ) {
        if (!text.isNullOrEmpty()) {
            if (builder.isNotEmpty()) {
                builder.append(separator)
            }
            builder.append(text)
        }
    }

    /**
     * Returns a formatted address - check address form rules
     */
    val displayAddressLine1: String
        get() {
            val builder = StringBuilder()
            // A null country or a null form falls to the else branch and yields an empty string.
            // GCC and GLOBAL show only addressLine1, while KW joins all five lines and skips blank
            // ones.
            when (country?.addressForm) {
                AddressForm.GCC -> {
                    append(builder, addressLine1, ADDRESS_SEPARATOR)
                }
                AddressForm.KW -> {
                    append(builder, addressLine1, ADDRESS_SEPARATOR)
                    append(builder, addressLine2, ADDRESS_SEPARATOR)
                    append(builder, addressLine3, ADDRESS_SEPARATOR)
                    append(builder, addressLine4, ADDRESS_SEPARATOR)
                    append(builder, addressLine5, ADDRESS_SEPARATOR)
                }
                AddressForm.GLOBAL -> {
                    append(builder, addressLine1, COMMA_SEPARATOR)
                }
                else -> {
                    // no data available
                }
            }
            return builder.toString()
        }

    /**
     * Returns a formatted address - check address form rules
     */
    val displayAddressLine2: String
        get() {
            val builder = StringBuilder()
            // Example for GLOBAL: zip "10001", an empty cityName, stateName "NY" and a country
            // whose printableName is "USA" give "10001, NY, USA". As in the first line, a null
            // country or form returns an empty string.
            when (country?.addressForm) {
                AddressForm.GCC -> {
                    append(builder, cityName, ADDRESS_SEPARATOR)
                    append(builder, stateName, ADDRESS_SEPARATOR)

                    append(builder, country.printableName, COMMA_SEPARATOR)
                }
                AddressForm.KW -> {
                    append(builder, zip, ADDRESS_SEPARATOR)
                    append(builder, areaName, ADDRESS_SEPARATOR)
                    append(builder, country.printableName, COMMA_SEPARATOR)
                }
                AddressForm.GLOBAL -> {
                    append(builder, zip, ADDRESS_SEPARATOR)
                    append(builder, cityName, ADDRESS_SEPARATOR)
                    append(builder, stateName, ADDRESS_SEPARATOR)

                    append(builder, country.printableName, COMMA_SEPARATOR)
                }
                else -> {
                    // no data available
                }
            }
            return builder.toString()
        }

    /**
     * Returns a formatted user's name and phone number
     */
    val displayAddressLine3: String
        get() {
            val builder = StringBuilder()
            // The interpolated name is never an empty string, so append always adds it.
            val name = "$firstName $lastName"
            append(
                builder,
                name,
                ADDRESS_SEPARATOR
            )
            // The phone number follows the name after the separator only when it is neither null
            // nor empty.
            append(
                builder,
                phoneNumber,
                ADDRESS_SEPARATOR
            )
            return builder.toString()
        }

    /**
     * Checks if this address is empty
     */
    val isEmpty: Boolean
        get() {
            // A null country counts as empty. With a country, addressForm must be non-null, or the
            // !! throws NullPointerException. Each form counts as empty only when every field it
            // tests is null or empty; for GCC these are addressLine1, cityName and stateName.
            return country == null || when (country.addressForm!!) {
                AddressForm.GLOBAL -> {
                    addressLine1.isNullOrEmpty() && cityName.isNullOrEmpty() && stateName.isNullOrEmpty() && zip.isNullOrEmpty()
                }
                AddressForm.GCC -> {
                    addressLine1.isNullOrEmpty() && cityName.isNullOrEmpty() && stateName.isNullOrEmpty()
                }
                // For KW, addressLine2 or zip being set makes the address non-empty, even though
                // isValid below requires neither.
                AddressForm.KW -> {
                    areaName.isNullOrEmpty() && addressLine1.isNullOrEmpty() && addressLine2.isNullOrEmpty() &&
                            addressLine3.isNullOrEmpty() && addressLine4.isNullOrEmpty() && addressLine5.isNullOrEmpty() &&
                            areaName.isNullOrEmpty() && zip.isNullOrEmpty()
                }
            }
        }

    /**
     * Checks if address is valid and useable for creating orders
     */
    val isValid: Boolean
        get() {
            // A null country makes let return null, and the elvis then gives false. With a
            // country, addressForm must be non-null, or the !! throws NullPointerException.
            return country?.let {
                // The when has no else branch, so it compiles only while GLOBAL, GCC and KW cover
                // every form. A new form needs a branch here and in isEmpty.
                when (country.addressForm!!) {
                    AddressForm.GLOBAL -> {
                        !cityName.isNullOrEmpty() &&
                                !stateName.isNullOrEmpty() &&
                                !addressLine1.isNullOrEmpty() &&
                                !zip.isNullOrEmpty()
                    }
                    AddressForm.GCC -> {
                        !cityName.isNullOrEmpty() &&
                                !stateName.isNullOrEmpty() &&
                                !addressLine1.isNullOrEmpty()
                    }
                    AddressForm.KW -> {
                        !areaName.isNullOrEmpty() &&
                                !addressLine1.isNullOrEmpty() &&
                                !addressLine3.isNullOrEmpty() &&
                                !addressLine4.isNullOrEmpty() &&
                                !addressLine5.isNullOrEmpty()
                    }
                }
            } ?: false && /* name and phone information */
                    !firstName.isNullOrEmpty() &&
                    !lastName.isNullOrEmpty() &&
                    !phoneNumber.isNullOrEmpty()
        }

}

/**
 * Converts profile information into an [ShippingAddress] object
 */
fun UserProfile.toShippingAddress(id: Long, countries: List<CountryInfo>): ShippingAddress? {
    // Resolves country from countryCode and phoneNumberInfo from phoneNumberCode against the given
    // list. A null code skips its lookup and leaves that field null.
    return try {
        ShippingAddress(
            id = id,
            country = countryCode?.let { countries.findByCountryCode(it) },
            stateName = stateName,
            cityName = city,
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
            phoneNumberInfo = phoneNumberCode?.let { countries.findByCallingCode(it) },
            phoneNumber = phoneNumber,
            phoneNumberOffice = officePhoneNumber,
            deliveryInstructions = deliveryInstructions
        )
    } catch (e: Throwable) {
        // Any Throwable from the lookups or the constructor makes the conversion return null
        // instead of propagating, so callers must handle a null result.
        null
    }
}
