package com.galtedor.core.utils

import java.math.BigDecimal

object ListUtils {

    /**
     * Consecutive sublists of at most size items, e.g. 45 items by 20 give 20, 20 and 5.
     */
    fun <T> partition(list: List<T>, size: Int): List<List<T>> = list.chunked(size)
}

object CoreUtils {

    fun isNotNullOrEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()
}

fun <T> List<T>.concatenate(list: Iterable<T>?) = concat(list)

fun <T> MutableList<T>.removeFirstElements(count: Int) = removeFirst(count)

fun Collection<*>?.hasItems(): Boolean = !isNullOrEmpty()

/**
 * Zero for an empty list.
 */
fun sumBigDecimals(values: List<BigDecimal>): BigDecimal =
    values.fold(BigDecimal.ZERO) { sum, value -> sum.add(value) }
