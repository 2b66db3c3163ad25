package com.galtedor.data.rest.galtedor.model.canvassettings

import com.google.gson.annotations.SerializedName

/**
 * Info about canvas border
 */
class NetCanvasBorderInfo(
        @SerializedName("canvas_border_id")
        val idStr: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("image")
        val image: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("width")
        val width: String,
        @SerializedName("height")
        val height: String,
        @SerializedName("suggest")
        val suggest: String,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("default")
        val default: String
)
