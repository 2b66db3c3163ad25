/*
 * Describes one canvas size choice as Gson maps it from JSON, keeping price and weight as
 * BigDecimal so decimal amounts stay exact.
 */
package com.galtedor.domain.model.product.canvassettings

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

data class CanvasSizeInfo(
    @SerializedName("canvas_item_size_id")
    val id: Long,
    @SerializedName("image")
    val image: String,
    @SerializedName("param_image")
    val imageParam: String,
    @SerializedName("suggest")
    val suggest: Int,
    @SerializedName("price")
    val price: BigDecimal,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("deleted")
    val deleted: Boolean,
    @SerializedName("weight")
    val  weight: BigDecimal
):Serializable
