/*
 * Maps one canvas size entry from JSON, keeping most values, including numeric ones such as width,
 * height and price, as strings.
 */
package com.galtedor.data.rest.galtedor.model.canvassettings

import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets value equality and copy; weight is the only field parsed as a number,
 * while image, previewImage, name, description and price may be null.
 */
data class NetCanvasSizeInfo(
        @SerializedName("canvas_size_id")
        val idStr: String,
        @SerializedName("image")
        val image: String?,
        @SerializedName("preview_image")
        val previewImage: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("width")
        val width: String,
        @SerializedName("height")
        val height: String,
        @SerializedName("price")
        val price: String?,
        @SerializedName("suggest")
        val suggest: String,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("weight")
        val weight: Float
)
