/*
 * Sorts orders by id, highest first, because second is compared against first.
 */
package com.galtedor.data.repository.galtedor.product

import com.galtedor.domain.model.order.Order

internal class OrderIdComparator<T : Order> : Comparator<T> {
    override fun compare(first: T, second: T): Int = compareValues(second.id, first.id)
}
