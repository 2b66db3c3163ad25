/*
 * Describes a country, with Gson mapping snake_case JSON keys onto its fields. Equality and
 * hashing look only at the code and iso3, so two entries that differ in name, calling code or
 * address form still compare equal. A fixed set of upper-case codes drives the Arabic-language
 * flag.
 */
package com.galtedor.domain.model.country

import com.galtedor.domain.model.address.AddressForm
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

data class CountryInfo(
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("printable_name") val printableName: String,
    @SerializedName("iso3") val iso3: String?,
    @SerializedName("calling_code") val callingCode: String,
    @SerializedName("min_phone_length") val minPhoneLength: Int?,
    @SerializedName("max_phone_length") val maxPhoneLength: Int?,
    @SerializedName("currency_code") val currencyCode: String?,
    @SerializedName("flag_image") val flag: String? = null,
    @SerializedName("address_form") val addressForm: AddressForm,
) : Serializable {
    /**
     * Computed on each read, and case-insensitive, so "sa" counts as Arabic too.
     */
    val isArabicCountry: Boolean
        get() = code.toUpperCase() in COUNTRIES_WITH_ARABIC_LANGUAGE

    // Two countries are equal when their code and iso3 match
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CountryInfo) return false
        // Compares each stored property reference, so a null iso3 on both sides counts as a match;
        // "SA" with null equals "SA" with null.
        return properties.all { it.get(this) == it.get(other) }
    }

    /**
     * Hashes the same two fields that equals checks, keeping equal objects in the same hash
     * bucket.
     */
    override fun hashCode(): Int = Objects.hash(code, iso3)

    companion object {
        private val properties = arrayOf(CountryInfo::code, CountryInfo::iso3)

        // Entries must stay upper-case, since the getter upper-cases the code before the lookup.
        private val COUNTRIES_WITH_ARABIC_LANGUAGE = setOf(
            "AE",
            "BH",
            "EG",
            "KW",
            "OM",
            "QA",
            "SA",
        )
    }
}
