/*
 * Tap charge payload: adds a required chargeId, mapped to JSON charge_id, to NetPaymentData.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.google.gson.annotations.SerializedName

class TapNetPaymentData(
    orderId: String,
    ref: String?,
    @SerializedName("charge_id")
    val chargeId: String
) : NetPaymentData(orderId = orderId, ref = ref)
