/*
 * Row model pairing a product option's external id with an enabled flag; equals and hashCode both
 * use externalId alone, so collections treat options that differ only in isEnabled as duplicates.
 */
package com.galtedor.data.db.model

import au.com.console.kassava.kotlinEquals
import java.util.Objects

data class DbProductOption(
    val externalId: Long,
    val isEnabled: Boolean,
) {
    companion object {
        // equality only takes the external id into account
        private val properties = arrayOf(DbProductOption::externalId)
    }

    override fun equals(other: Any?) = kotlinEquals(other = other, properties = properties)

    override fun hashCode() = Objects.hash(externalId)
}
