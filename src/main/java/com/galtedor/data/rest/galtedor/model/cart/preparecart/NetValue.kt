/*
 * A value keyed by KWD and USD, kept as strings, unlike NetPrice.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetValue (
    @SerializedName("KWD")
    val kwd : String,
    @SerializedName("USD")
    val usd : String
)
