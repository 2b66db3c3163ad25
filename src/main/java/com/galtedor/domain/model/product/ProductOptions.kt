/*
 * Serializable option record whose identity is its idExternal alone. Equals checks that single
 * property via reflection, and hashCode hashes the same id. Hash-based sets and the lookups in the
 * option helpers therefore treat options with matching ids as one, regardless of price or name.
 */
package com.galtedor.domain.model.product

import au.com.console.kassava.SupportsMixedTypeEquality

import java.io.Serializable
import java.math.BigDecimal
import java.util.Objects

import kotlin.reflect.KProperty1

data class ProductOptions(
                          val idExternal: Long,
                          val name: String,
                          val image: String,
                          val price: BigDecimal,
                          val description: String,
                          val enabled: Int,
                          val weight: BigDecimal,
                          val isAlbum: Int,
                          val isSinglePrint: Int,
                          val isCanvas: Int) : Serializable {
    companion object {
        // Only idExternal takes part in equality
        private val properties: Array<KProperty1<ProductOptions, *>> = arrayOf(
                ProductOptions::idExternal
        )
    }
    /**
     * Besides an equal idExternal, an argument that is a SupportsMixedTypeEquality must also accept this
     * through matches. Array-valued properties are compared deeply.
     */
    override fun equals(other: Any?): Boolean = other === this || other is ProductOptions && (other !is SupportsMixedTypeEquality || other.canEqual(this)) && properties.all { it.get(this).let { v1 -> when (v1) { is Array<*> -> it.get(other).let { v2 -> v2 is Array<*> && v1.contentDeepEquals(v2) }; else -> v1 == it.get(other)}}}
    /**
     * Must stay in step with the properties array; for example, two options with idExternal 24 but
     * prices 5 and 9 compare equal and share a hash.
     */
    override fun hashCode(): Int = Objects.hash(idExternal)
}
