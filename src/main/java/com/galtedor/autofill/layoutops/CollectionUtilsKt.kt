/*
 * Small generic helpers for pairing, replacing and indexing list elements.
 */
package com.galtedor.autofill.layoutops

/**
 * Result size is c1.size times c2.size, ordered by c1 first.
 */
fun <T, U> cartesianProduct(c1: Collection<T>, c2: Collection<U>): List<Pair<T, U>> = c1.flatMap { lhsElem ->
    c2.map { rhsElem -> lhsElem to rhsElem }
}

fun <T> List<T>.replace(oldValue: T, newValue: T): List<T> = map { if (it == oldValue) newValue else it }.toList()

fun <T> List<T>.toIndexMap(): Map<Int, T> = mapIndexed { i, value -> i to value }.toMap()
