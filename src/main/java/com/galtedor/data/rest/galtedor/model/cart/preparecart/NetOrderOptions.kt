/*
 * An option shaped like NetOptions, except that order_option_id is an Int, so Gson must be able to
 * parse that value as an integer.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetOrderOptions(
    @SerializedName("order_option_id")
    val order_option_id : Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image : String,
    @SerializedName("description")
    val description : String,
    @SerializedName("price")
    val price : NetPrice
)
