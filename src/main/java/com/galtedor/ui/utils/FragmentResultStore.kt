/*
 * Process-wide map from tag to FragmentResult. put overwrites any earlier result for the same tag,
 * and take hands a result out once, so a second take for that tag returns null.
 */
package com.galtedor.ui.utils

object FragmentResultStore {

    private val results = mutableMapOf<String, FragmentResult>()

    fun take(tag: String): FragmentResult? {
        return if (results.containsKey(tag)) {
            val result = results[tag]!!
            results.remove(tag)
            result
        } else {
            null
        }
    }

    fun put(tag: String, result: FragmentResult) {
        results[tag] = result
    }
    fun remove(tag: String) {
        results.remove(tag)
    }
}
