/*
 * Gson maps one photo record: a string id and path plus integer width, height and orientation,
 * each under its same-named JSON key.
 */
package com.galtedor.data.rest.galtedor.model.product.photo

import com.google.gson.annotations.SerializedName

data class NetPhoto(
        @SerializedName("id")
        val id: String,
        @SerializedName("path")
        val path: String,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("orientation")
        val orientation: Int
)
