// Stand-in for kassava (au.com.console:kassava), which no registry serves. Only kotlinEquals and
// SupportsMixedTypeEquality.
package au.com.console.kassava

import kotlin.reflect.KProperty1

/**
 * equals() over the given properties: true for the same instance, false for null or another type,
 * else true when every property is equal and [superEquals] agrees.
 */
inline fun <reified T : Any> T.kotlinEquals(
    other: Any?,
    properties: Array<out KProperty1<T, Any?>>,
    superEquals: () -> Boolean = { true }
): Boolean {
    if (this === other) return true
    if (other !is T) return false
    return properties.all { it.get(this) == it.get(other) } && superEquals()
}

/**
 * For equals() across a class hierarchy: [canEqual] tells whether an instance of this class may be equal to [other].
 */
interface SupportsMixedTypeEquality {
    fun canEqual(other: Any?): Boolean
}
