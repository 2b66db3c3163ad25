/*
 * Base payment payload keyed by order_id; open so provider payloads add their own fields.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.google.gson.annotations.SerializedName

open class NetPaymentData(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("ref")
    val ref: String?
)
