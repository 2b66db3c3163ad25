/*
 * An amount in both Kuwaiti dinars and US dollars as floats; the companion constants name those
 * JSON keys.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetPrice(
    @SerializedName("KWD")
    val kwd : Float,
    @SerializedName("USD")
    val usd : Float
){
    companion object{
        const val KWD_CODE = "KWD"
        const val USD_CODE = "USD"
    }
}
