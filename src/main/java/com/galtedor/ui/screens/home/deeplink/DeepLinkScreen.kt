/*
 * Deep-link targets; their ordinals are stored in Intent extras, so reordering entries changes how
 * stored screens decode.
 */
package com.galtedor.ui.screens.home.deeplink

enum class DeepLinkScreen {
    CART,
    FREE_ORDERS,
    HOME,
    ORDER_DETAILS,
    PHOTOBOOKS,
    PRODUCT_REVIEW,
    SINGLE_PRINTS,
    WALL_ART,
}
