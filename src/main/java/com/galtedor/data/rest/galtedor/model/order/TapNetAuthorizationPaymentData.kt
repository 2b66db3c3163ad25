/*
 * Tap authorization payload: order_id and ref from NetPaymentData plus authorize_id, customer_id
 * and description, all required non-null strings.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.google.gson.annotations.SerializedName

class TapNetAuthorizationPaymentData(
    orderId: String,
    ref: String?,
    @SerializedName("authorize_id")
    val authorizationToken: String,
    @SerializedName("customer_id")
    val customerId: String,
    @SerializedName("description")
    val description: String
) : NetPaymentData(orderId = orderId, ref = ref)
