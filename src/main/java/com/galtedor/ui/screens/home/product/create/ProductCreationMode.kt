/*
 * Chooses between creating a product and editing its album or single-print settings.
 */
package com.galtedor.ui.screens.home.product.create

enum class ProductCreationMode {
    CREATE,
    EDIT_ALBUM,
    EDIT_SINGLE_PRINT
}
