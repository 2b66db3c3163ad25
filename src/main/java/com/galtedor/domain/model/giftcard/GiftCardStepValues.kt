/*
 * Holds a list of BigDecimal amounts read from a JSON "values" field.
 */
package com.galtedor.domain.model.giftcard

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class GiftCardStepValues(
    @SerializedName("values")
    val values: List<BigDecimal>
)
