/*
 * Pairs a page layout with its photos keyed by Int; toString prints both.
 */
package com.galtedor.autofill.model

data class AutofillProductPage(
        val layout: AutofillLayout,
        val photo: Map<Int, AutofillPhoto>
) {
    override fun toString(): String = "ProductPage(layout=$layout, photo=$photo)"
}
