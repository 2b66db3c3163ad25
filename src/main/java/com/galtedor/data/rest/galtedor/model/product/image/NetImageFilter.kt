/*
 * Gson model of one image filter: its filter_id and a float intensity.
 */
package com.galtedor.data.rest.galtedor.model.product.image

import com.google.gson.annotations.SerializedName

class NetImageFilter(
    @SerializedName("filter_id") val id: String,
    @SerializedName("intensity") val intensity: Float
)
