/*
 * Gift card settings from the server, parsed by Gson: a name, a currency code, the step amounts,
 * and the minimum and maximum amounts as BigDecimal.
 */
package com.galtedor.data.rest.galtedor.model.giftcardsettings

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class NetGiftCardInfo(
    @SerializedName("name")
    val name: String,
    @SerializedName("currency_code")
    val currencyCode: String,
    @SerializedName("steps")
    val steps: List<BigDecimal>,
    @SerializedName("min_amount")
    val minAmount: BigDecimal,
    @SerializedName("max_amount")
    val maxAmount: BigDecimal,
)
