/*
 * A product option with display text, an image and a NetPrice; unlike NetOrderOptions, its id is
 * kept as a string.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

class NetOptions(
    @SerializedName("product_option_id")
    val productOptionId : String,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image : String,
    @SerializedName("description")
    val description : String,
    @SerializedName("price")
    val price : NetPrice
)
