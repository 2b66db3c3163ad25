/*
 * Wraps an order status's database string form in single quotes. Because it returns CharSequence,
 * it can serve as a joinToString transform.
 */
package com.galtedor.data.repository.galtedor.product

import com.galtedor.data.db.asString
import com.galtedor.domain.model.order.OrderStatus

private object QuotedOrderStatusFormatter : ((OrderStatus) -> CharSequence) {
    override fun invoke(it: OrderStatus): CharSequence {
        return """'${it.asString()}'"""
    }
}
