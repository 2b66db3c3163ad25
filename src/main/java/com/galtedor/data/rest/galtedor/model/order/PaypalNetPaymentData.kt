/*
 * Adds to NetPaymentData an authorizationToken that maps to the JSON key "nonce".
 */
package com.galtedor.data.rest.galtedor.model.order

import com.google.gson.annotations.SerializedName

class PaypalNetPaymentData(
    orderId: String,
    ref: String?,
    @SerializedName("nonce")
    val authorizationToken: String
) : NetPaymentData(orderId = orderId, ref = ref)
