package com.galtedor.autofill.model

/**
 * One page is a layout plus photos keyed by Int, and the map may be empty.
 */
data class ProductPage2(
        val layout: Layout2,
        val photo: Map<Int, Photo2>
) {
    override fun toString(): String = "ProductPage(layout=$layout, photo=$photo)"
}
