/*
 * Holds the "countries" JSON object, decoded by Gson as a map from string key to country record.
 */
package com.galtedor.data.rest.response

import com.galtedor.data.rest.galtedor.model.country.NetCountryInfo
import com.google.gson.annotations.SerializedName

internal class CountriesResponse {

    @SerializedName("countries")
    lateinit var countries: Map<String, @JvmSuppressWildcards NetCountryInfo>
}
