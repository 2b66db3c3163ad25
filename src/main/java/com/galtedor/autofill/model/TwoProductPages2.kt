package com.galtedor.autofill.model

/**
 * A pair of pages where rightProductPage may be null, leaving a single page.
 */
data class TwoProductPages2(
        val leftProductPage: ProductPage2,
        val rightProductPage: ProductPage2?,
        val autofillScore: Double
) {
    override fun toString(): String =
        "TwoProductPages(leftProductPage=$leftProductPage, rightProductPage=$rightProductPage, autofillScore=$autofillScore)"
}
