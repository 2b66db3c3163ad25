/*
 * One country linked to a currency. Either field stays an empty string when its key is missing.
 */
package com.galtedor.data.rest.galtedor.model.currency

import com.google.gson.annotations.SerializedName

class NetCurrencyCountryInfo(

        @SerializedName("country_code")
        val countryCode: String = "",

        @SerializedName("flag")
        val flag: String = "") {
}
