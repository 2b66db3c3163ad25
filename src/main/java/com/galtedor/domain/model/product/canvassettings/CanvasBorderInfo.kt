/*
 * Describes one canvas border option as Gson reads it from JSON, where each annotation names the
 * key and the Kotlin property may differ.
 */
package com.galtedor.domain.model.product.canvassettings

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CanvasBorderInfo (
    @SerializedName("canvas_border_id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("description")
    val description: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("suggest")
    val suggest: Int,
    @SerializedName("deleted")
    val deleted: Boolean,
    @SerializedName("default")
    val default: Int
)
    : Serializable
