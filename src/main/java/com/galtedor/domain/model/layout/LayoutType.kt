/*
 * Kind of page a Layout describes; COVER also counts as double.
 */
package com.galtedor.domain.model.layout

enum class LayoutType {
    SINGLE_PAGE_SQUARE,
    SINGLE_PAGE_LANDSCAPE,
    DOUBLE_PAGE_SQUARE,
    DOUBLE_PAGE_LANDSCAPE,
    COVER,
    UNDEF
}
