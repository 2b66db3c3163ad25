/*
 * An address resolved by the geo lookup. Country code and name are typed non-null, while city,
 * street, building and zip may be null.
 */
package com.galtedor.data.rest.galtedor.model.location

import com.google.gson.annotations.SerializedName

/**
 * As a data class, it compares and hashes by all six fields.
 */
data class NetAddress(
        @SerializedName("country_code")
        val countryCode: String,

        @SerializedName("country_name")
        val countryName: String,

        @SerializedName("city")
        val city: String?,

        @SerializedName("street_name")
        val street: String?,

        @SerializedName("street_number")
        val building: String?,

        @SerializedName("zip")
        val zip: String?
)
