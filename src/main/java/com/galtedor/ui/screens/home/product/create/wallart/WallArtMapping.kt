/*
 * Maps each SinglePrint subtype to the drawable and string resource ids used to display it as a
 * wall-art category. Private functions hold the `when` tables, and public extension properties
 * expose them. Each `when` is an expression with no else branch, so it must cover every
 * SinglePrint subtype, and adding a subtype stops compilation until all three tables handle it.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType

@DrawableRes
private fun mapImageRes(print: ProductSubType.SinglePrint) = when (print) {
    ProductSubType.SinglePrint.Photo -> R.drawable.ic_wall_art_photo
    ProductSubType.SinglePrint.ClearFrame -> R.drawable.ic_wall_art_clear_frame
    ProductSubType.SinglePrint.Poster -> R.drawable.ic_wall_art_poster
    ProductSubType.SinglePrint.Foam -> R.drawable.ic_wall_art_foam
    ProductSubType.SinglePrint.Panel -> R.drawable.ic_wall_art_panel
}

@StringRes
private fun mapTitleRes(print: ProductSubType.SinglePrint) = when (print) {
    ProductSubType.SinglePrint.Photo -> R.string.photo_products_wall_art_photo_title
    ProductSubType.SinglePrint.ClearFrame -> R.string.photo_products_wall_art_clear_frame_title
    ProductSubType.SinglePrint.Poster -> R.string.photo_products_wall_art_poster_title
    ProductSubType.SinglePrint.Foam -> R.string.photo_products_wall_art_foam_title
    ProductSubType.SinglePrint.Panel -> R.string.photo_products_wall_art_panel_title
}

@StringRes
private fun mapDescriptionRes(print: ProductSubType.SinglePrint) = when (print) {
    ProductSubType.SinglePrint.Photo -> R.string.photo_products_wall_art_photo_description
    ProductSubType.SinglePrint.ClearFrame -> R.string.photo_products_wall_art_clear_frame_description
    ProductSubType.SinglePrint.Poster -> R.string.photo_products_wall_art_poster_description
    ProductSubType.SinglePrint.Foam -> R.string.photo_products_wall_art_foam_description
    ProductSubType.SinglePrint.Panel -> R.string.photo_products_wall_art_panel_description
}

@get:DrawableRes
val ProductSubType.SinglePrint.imageRes
    get() = mapImageRes(this)

@get:StringRes
val ProductSubType.SinglePrint.titleRes
    get() = mapTitleRes(this)

@get:StringRes
val ProductSubType.SinglePrint.descriptionRes
    get() = mapDescriptionRes(this)
