/*
 * Holds one string for each of the keys KW, US and VN; Gson ignores any other keys.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetShippingCountriesAvailable(
    @SerializedName("KW")
    val KW: String,
    @SerializedName("US")
    val US: String,
    @SerializedName("VN")
    val VN: String
)
