/*
 * Groups a left page, an optional right page and the score for that pairing; toString prints all
 * three.
 */
package com.galtedor.autofill.model

data class AutofillTwoProductPages(
        val leftProductPage: AutofillProductPage,
        val rightProductPage: AutofillProductPage?,
        val autofillScore: Double
) {
    override fun toString(): String =
        "TwoProductPages(leftProductPage=$leftProductPage, rightProductPage=$rightProductPage, autofillScore=$autofillScore)"
}
