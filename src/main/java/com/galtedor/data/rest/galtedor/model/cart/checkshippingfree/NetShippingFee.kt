/*
 * One fee-table row pairs a weight with its price, and Gson parses both as exact BigDecimal
 * values.
 */
package com.galtedor.data.rest.galtedor.model.cart.checkshippingfree

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class NetShippingFee(
        @SerializedName("weight")
        val weight: BigDecimal,
        @SerializedName("price")
        val price: BigDecimal
)
