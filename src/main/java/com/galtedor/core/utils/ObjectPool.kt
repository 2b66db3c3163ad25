/*
 * Reuses released objects, handing out the first stored one or creating a new one when the pool is
 * empty; both calls lock on the pool instance.
 */
package com.galtedor.core.utils

import java.util.LinkedList

class ObjectPool<T>(private val creator: () -> T) {

    private val pool = LinkedList<T>()

    fun acquire(): T {
        synchronized(this) {
            return when {
                pool.isNotEmpty() -> pool.removeAt(0)
                else -> creator()
            }
        }
    }

    fun release(obj: T) {
        synchronized(this) {
            // Releasing the same object twice stores it only once.
            if (!pool.contains(obj)) {
                pool.add(obj)
            }
        }
    }
}
