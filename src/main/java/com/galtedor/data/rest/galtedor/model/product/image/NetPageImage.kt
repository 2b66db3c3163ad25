/*
 * Open Gson model of an image placed on a page: its id, box, angle, flipped flag as an Int,
 * filters and effect names. The JSON key filter fills the filters list.
 */
package com.galtedor.data.rest.galtedor.model.product.image

import com.google.gson.annotations.SerializedName

open class NetPageImage(
    @SerializedName("image_id") val imageId: String,
    @SerializedName("left") val left: Float,
    @SerializedName("top") val top: Float,
    @SerializedName("width") val width: Float,
    @SerializedName("height") val height: Float,
    @SerializedName("angle") val angle: Int,
    @SerializedName("flipped") val flipped: Int,
    @SerializedName("filter") val filters: List<NetImageFilter>,
    @SerializedName("image_effect") val imageEffect: List<String>
)
