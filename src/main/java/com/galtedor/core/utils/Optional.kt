/*
 * Holds one value or nothing: empty, and ofNullable given null, yield the empty subclass, whose
 * get throws NoSuchElementException. Of, and ofNullable given a value, wrap the value in the
 * present subclass, whose get returns it.
 */
package com.galtedor.core.utils

import java.util.NoSuchElementException

@Suppress("UNCHECKED_CAST")
abstract class Optional<out T> {

    companion object {
        fun <T> empty(): Optional<T> = EmptyOptional<Any?>() as Optional<T>
        fun <T> ofNullable(value: T?): Optional<T> = if (value != null) PresentOptional(value) else EmptyOptional()
        fun <T> of(value: T): Optional<T> = PresentOptional(value)
    }

    val isPresent = !isEmpty

    abstract val isEmpty: Boolean

    abstract fun get(): T
}

private class EmptyOptional<out T> : Optional<T>() {
    override fun get(): T = throw NoSuchElementException("No value present")

    override val isEmpty get() = true
}

private class PresentOptional<out T>(private val value: T) : Optional<T>() {
    override val isEmpty get() = false

    override fun get() = value
}
