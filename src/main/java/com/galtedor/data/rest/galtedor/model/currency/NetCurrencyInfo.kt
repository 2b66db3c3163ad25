/*
 * One currency entry in the currency list reply, read by Gson.
 */
package com.galtedor.data.rest.galtedor.model.currency

import com.google.gson.annotations.SerializedName

class NetCurrencyInfo(

        @SerializedName("currency_code")
        val currencyCode: String = "",

        @SerializedName("title")
        val title: String = "",

        @SerializedName("currency_flag")
        val flag: String? = null,

        @SerializedName("countries")
        val countries : List<NetCurrencyCountryInfo>
)
