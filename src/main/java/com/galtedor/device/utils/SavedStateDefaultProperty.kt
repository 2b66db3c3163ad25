/*
 * A property delegate that stores its value under a fixed key in a SavedStateHandle and falls back
 * to a default.
 */
package com.galtedor.device.utils

import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.KProperty

class SavedStateDefaultProperty<T>(
    private val key: String,
    private val savedStateHandle: SavedStateHandle,
    private val defaultValue: T
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A missing key and a stored null both yield defaultValue, so null is never read back.
        return savedStateHandle[key] ?: defaultValue
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        savedStateHandle.set(key, value)
}
