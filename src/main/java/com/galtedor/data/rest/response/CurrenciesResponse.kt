/*
 * Holds the "currencies" JSON array, decoded by Gson as a list of network currency records.
 */
package com.galtedor.data.rest.response

import com.galtedor.data.rest.galtedor.model.currency.NetCurrencyInfo
import com.google.gson.annotations.SerializedName

internal class CurrenciesResponse {

    @SerializedName("currencies")
    lateinit var currencies: List<@JvmSuppressWildcards NetCurrencyInfo>
}
