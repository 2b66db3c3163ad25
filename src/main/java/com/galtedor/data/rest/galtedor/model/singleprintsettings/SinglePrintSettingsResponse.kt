/*
 * Gson response body for single-print settings, combining delivery details, the available sizes
 * and papers, and minimum required prices, with status code and message passed up to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.singleprintsettings

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Code and message are plain constructor parameters, not properties, defaulting to 0 and an empty
 * string. minimumRequiredPrice holds whatever string keys and values the JSON object contains.
 */
class SinglePrintSettingsResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("delivery_time")
    val deliveryTime: String,
    @SerializedName("delivery_country_code")
    val deliveryCountryCode: String,
    @SerializedName("delivery_country_name")
    val deliveryCountryName: String,
    @SerializedName("single_print_sizes")
    val singlePrintDataList: List<NetSinglePrintSizeInfo>,
    @SerializedName("single_print_papers")
    val singlePrintPapers: List<NetSinglePrintPaperInfo>,
    @SerializedName("minimum_required_price")
    val minimumRequiredPrice: Map<String, String>,

    ) : BaseResponse(code, message)
