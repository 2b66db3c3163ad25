/*
 * Maps a JSON reply on canvas options onto Kotlin fields: delivery details, lists of sizes and
 * borders, and a minimum price table, each bound to its JSON key through SerializedName.
 */
package com.galtedor.data.rest.galtedor.model.canvassettings

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * minimumRequiredPrice is a string-to-string map, so both its keys and its prices stay as text;
 * code and message go to BaseResponse.
 */
class CanvasSettingsResponse(
        code: Int = 0, message: String = "",
        @SerializedName("delivery_time")
        val deliveryTime: String,
        @SerializedName("delivery_country_code")
        val deliveryCountryCode: String,
        @SerializedName("delivery_country_name")
        val deliveryCountryName: String,
        @SerializedName("canvas_sizes")
        val sizes: List<NetCanvasSizeInfo>,
        @SerializedName("canvas_borders")
        val borders: List<NetCanvasBorderInfo>,
        @SerializedName("minimum_required_price")
        val minimumRequiredPrice: Map<String, String>
) : BaseResponse(code, message)
