/*
 * Wraps one Int color value; equality checks each property in a reflective list, and hashing uses
 * that same value.
 */
package com.galtedor.domain.model.color

import java.util.Objects
import kotlin.reflect.KProperty1

data class Color(
    val color: Int,
) {
    // Equality compares every property listed in [properties]
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Color) return false
        return properties.all { property -> property.get(this) == property.get(other) }
    }

    /**
     * Hashes only color, matching the single property equals compares.
     */
    override fun hashCode(): Int = Objects.hash(color)

    companion object {
        private val properties: Array<KProperty1<Color, Int>> = arrayOf(Color::color)
    }
}
