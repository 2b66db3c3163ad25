/*
 * Holds an order's id and status as strings, with an optional paid-on date.
 */
package com.galtedor.domain.model.order

import java.util.Date

data class OrderData(
    val orderId: String,
    val orderStatus: String,
    val paidOn: Date?
)
