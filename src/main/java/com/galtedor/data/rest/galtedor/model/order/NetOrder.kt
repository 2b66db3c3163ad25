/*
 * Server order record; paidOn is nullable, so orders lacking paid_on still map.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.google.gson.annotations.SerializedName
import java.util.Date

class NetOrder(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("order_status")
    val orderStatus: String,
    @SerializedName("paid_on")
    val paidOn: Date?
)
