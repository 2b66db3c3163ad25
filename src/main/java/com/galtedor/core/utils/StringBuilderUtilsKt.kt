/*
 * Joins strings with separator, but adds none after a string that already contains it; ["a,", "b"]
 * with "," gives "a,b".
 */
package com.galtedor.core.utils

fun StringBuilder.appendAll(strings: List<String>, separator: String) = apply {
    strings.forEachIndexed { index, string ->
        append(string)
        if (!string.contains(separator) && index < strings.lastIndex) {
            append(separator)
        }
    }
}
