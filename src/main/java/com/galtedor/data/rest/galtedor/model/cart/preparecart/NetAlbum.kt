/*
 * Holds one album product as Gson reads it from a JSON object with snake_case keys, one key per
 * @SerializedName. Page counts and the base and additional prices arrive as strings, while
 * unitPrice is a NetPrice holding KWD and USD floats.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

import com.google.gson.annotations.SerializedName

data class NetAlbum(
    @SerializedName("customer_album_id")
    val customerAlbumId : String,
    @SerializedName("album_title")
    val albumTitle : String,
    @SerializedName("image_id")
    val imageId : String,
    @SerializedName("base_pages")
    val basePages : String,
    @SerializedName("additional_pages")
    val additionalPages : String,
    @SerializedName("unit_price")
    val unitPrice : NetPrice,
    @SerializedName("base_price")
    val basePrice : String,
    @SerializedName("additional_price")
    val additionalPrice : String,
    @SerializedName("cover_name")
    val coverName : String,
    @SerializedName("booktype_name")
    val booktypeName : String,
    @SerializedName("paper_name")
    val paperName : String,
    @SerializedName("size_name")
    val sizeName : String
)
