/*
 * Sealed choice between an empty-cart banner with a height and a banner of progressive discount
 * steps.
 */
package com.galtedor.ui.screens.home.cart

import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountStepInfo

@Suppress("MatchingDeclarationName")
sealed class CartBanner {
    data class CartEmptyBanner(val height: Int) : CartBanner()
    data class CartDiscountsBanner(val steps: List<ProgressiveDiscountStepInfo>) : CartBanner()
}
