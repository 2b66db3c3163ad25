/*
 * Five layout filter options: none, all, square, landscape or cover.
 */
package com.galtedor.domain.model.layout

enum class LayoutTypes {
    NONE, ALL, SQUARE, LANDSCAPE, COVER
}
