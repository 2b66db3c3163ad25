/*
 * Lists the filter kinds that fromName can return, with FILTER_NONE as its result for unrecognized
 * names.
 */
package com.galtedor.domain.albumiifilters

enum class GaltedorFilterType {
    FILTER_NONE,
    FILTER_AUTOFIX,
    FILTER_AMARO,
    FILTER_EARLYBIRD,
    FILTER_HEFE,
    FILTER_HUDSON,
    FILTER_INKWALL,
    FILTER_NASHVILLE,
    FILTER_RISE,
    FILTER_SEPIA,
    FILTER_SIERRA,
    FILTER_WALDEN
}
