/*
 * Empties the set, then adds elements; null leaves it empty.
 */
package com.galtedor.core.utils

fun <T> MutableSet<T>.replaceAllElements(elements: Iterable<T>?) {
    clear()
    elements?.let { addAll(it) }
}
