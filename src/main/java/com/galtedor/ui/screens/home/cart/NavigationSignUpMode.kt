/*
 * Four constants naming where sign-up navigation starts; they carry no data.
 */
package com.galtedor.ui.screens.home.cart

enum class NavigationSignUpMode {
    FROM_CART,
    FROM_HOME,
    FROM_REVIEW_ORDER,
    FROM_DISCOUNT_SCREEN
}
