/*
 * Converts a filter name string into a GaltedorFilterType; the JvmName annotation lets Java call
 * this top-level function as FilterTypes.fromName. Every enum value except FILTER_NONE has exactly
 * one name that maps to it.
 */
@file:JvmName("FilterTypes")

package com.galtedor.domain.albumiifilters

// Unknown or null names map to FILTER_NONE.
fun fromName(name: String?): GaltedorFilterType {
    // Matching is exact and case-sensitive, so "Hudson" returns FILTER_NONE.
    return when (name) {
        "nashville" -> GaltedorFilterType.FILTER_NASHVILLE
        "hudson" -> GaltedorFilterType.FILTER_HUDSON
        "sierra" -> GaltedorFilterType.FILTER_SIERRA
        "walden" -> GaltedorFilterType.FILTER_WALDEN
        "autofix" -> GaltedorFilterType.FILTER_AUTOFIX
        "hefe" -> GaltedorFilterType.FILTER_HEFE
        "rise" -> GaltedorFilterType.FILTER_RISE
        "amaro" -> GaltedorFilterType.FILTER_AMARO
        "sepia" -> GaltedorFilterType.FILTER_SEPIA
        "earlybird" -> GaltedorFilterType.FILTER_EARLYBIRD
        "inkwall" -> GaltedorFilterType.FILTER_INKWALL
        else -> GaltedorFilterType.FILTER_NONE
    }
}
