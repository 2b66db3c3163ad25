/*
 * A property delegate backed by a single SavedStateHandle key. Reads return null until something
 * is set.
 */
package com.galtedor.device.utils

import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.KProperty

class SavedStateProperty<T>(private val key: String, private val savedStateHandle: SavedStateHandle) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = savedStateHandle[key]
    /**
     * Setting null stores null under the key and does not remove the key.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = savedStateHandle.set(key, value)
}
