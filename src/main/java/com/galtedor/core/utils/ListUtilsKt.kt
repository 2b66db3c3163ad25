/*
 * List helpers that copy, drain, overwrite or swap elements in place; a null source iterable adds
 * nothing.
 */
package com.galtedor.core.utils

fun <T> List<T>.concat(list: Iterable<T>?) =
        toMutableList().apply {
            list?.let { addAll(it) }
        }

/**
 * Returns the first count elements and removes them from the receiver; count 5 on a three-element
 * list takes and removes all three.
 */
fun <T> MutableList<T>.removeFirst(count: Int) =
        take(minOf(size, count))
                .toMutableList()
                .also { repeat(it.size) { removeAt(0) } }

fun <T> MutableList<T>.replaceAllElements(elements: Iterable<T>?) {
    clear()
    elements?.let { addAll(it) }
}

fun <E> MutableList<E>.replaceAt(index: Int, element: E) {
    removeAt(index)
    add(index, element)
}
