/*
 * Runs block with a pooled object, then returns it to the pool.
 */
package com.galtedor.core.utils

inline fun <T, R> ObjectPool<T>.use(crossinline block: (T) -> R): R {
    val pooledObject = acquire()
    val result = block(pooledObject)
    release(pooledObject)
    return result
}
