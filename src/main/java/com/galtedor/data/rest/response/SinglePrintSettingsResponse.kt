/*
 * Holds the single-print settings payload as Gson decodes it. It shares the album payload's
 * delivery fields but carries print sizes, papers and a minimum price map in place of page limits.
 */
package com.galtedor.data.rest.response

import com.galtedor.data.rest.galtedor.model.singleprintsettings.NetSinglePrintPaperInfo
import com.galtedor.data.rest.galtedor.model.singleprintsettings.NetSinglePrintSizeInfo
import com.google.gson.annotations.SerializedName

internal class SinglePrintSettingsResponse {

    @SerializedName("delivery_time")
    lateinit var deliveryTime: String

    @SerializedName("delivery_country_code")
    lateinit var deliveryCountryCode: String

    @SerializedName("delivery_country_name")
    lateinit var deliveryCountryName: String

    /**
     * The mapper parses only the first value here with BigDecimal, and an empty map means a zero
     * minimum.
     */
    @SerializedName("minimum_required_price")
    lateinit var minimumRequiredPrice: Map<String, String>

    @SerializedName("single_print_sizes")
    lateinit var singlePrintSizes: List<@JvmSuppressWildcards NetSinglePrintSizeInfo>

    @SerializedName("single_print_papers")
    lateinit var singlePrintPapers: List<@JvmSuppressWildcards NetSinglePrintPaperInfo>
}
