/*
 * Maps each product creation mode to the resource id of its screen title. The mapping is an
 * expression `when` over the enum, so adding a mode fails to compile until it has a title.
 */
package com.galtedor.ui.screens.home.product.create

import androidx.annotation.IdRes
import com.galtedor.R

@IdRes
fun ProductCreationMode.getTitleResId(): Int = resolveTitleResId(this)

@IdRes
private fun resolveTitleResId(productCreationMode: ProductCreationMode) =
    when (productCreationMode) {
        ProductCreationMode.CREATE -> R.id.create_new_product_title
        ProductCreationMode.EDIT_ALBUM -> R.id.edit_album_title
        ProductCreationMode.EDIT_SINGLE_PRINT -> R.id.edit_single_print_title
    }
