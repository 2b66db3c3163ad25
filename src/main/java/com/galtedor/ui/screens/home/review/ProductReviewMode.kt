/*
 * Enumerates two review modes, REVIEW_CART and REVIEW_ORDER.
 */
package com.galtedor.ui.screens.home.review

enum class ProductReviewMode {
    REVIEW_CART, REVIEW_ORDER
}
