package com.galtedor.device.utils

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

// Delegates reads and writes to the property supplied by the lambda on each access.
inline class PropertyDelegate<T>(private val delegate: () -> KMutableProperty0<T>) {
    /**
     * The lambda runs on every access, so consecutive reads and writes may reach different
     * properties.
     */
    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T = delegate().get()

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T
    ) {
        delegate().set(value)
    }
}

fun <T> property(delegate: () -> KMutableProperty0<T>): PropertyDelegate<T> = PropertyDelegate(delegate)
