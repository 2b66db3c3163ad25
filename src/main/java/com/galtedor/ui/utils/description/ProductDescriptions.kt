/*
 * Builds the localized description text for products and order items, picking a string or plural
 * resource by product subtype. Album text shows the internal page count and size name.
 * Single-print text combines a material phrase, pluralised by a given count, with a page count and
 * a size description. The size description collapses to one shared "multiple sizes" string when
 * the pages differ in size id. Every function resolves resources through the given context, which
 * defaults to the application context.
 */
package com.galtedor.ui.utils.description

import android.content.Context
import androidx.annotation.DrawableRes
import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.subType
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.singleprints.SinglePrint

/**
 * Maps a single-print subtype to its material drawable; Photo has no image, so calling this for
 * Photo throws IllegalStateException and callers must filter it out first.
 */
@DrawableRes
fun ProductSubType.SinglePrint.materialImage() = when(this) {
    ProductSubType.SinglePrint.Panel -> R.drawable.img_material_panel
    ProductSubType.SinglePrint.Foam -> R.drawable.img_material_foam
    ProductSubType.SinglePrint.Poster -> R.drawable.img_material_poster
    ProductSubType.SinglePrint.ClearFrame -> R.drawable.img_materiall_clear_frame
    ProductSubType.SinglePrint.Photo -> error("Material image not available for single print photo")
}

/**
 * The multiple-lines flag only switches between a line-broken resource and a single-line one; the
 * values filled in are the same in both.
 */
fun BaseProduct.getProductDescription(multipleLinesFormat: Boolean, context: Context = App.appContext): String {
    return when (this.subType) {
        ProductSubType.Album -> album().run {
            val pagesCount = internalPagesCount.toString()
            if (multipleLinesFormat)
                context.getString(R.string.product_album_info_with_new_line, pagesCount, size.name)
            else
                context.getString(R.string.product_album_info, pagesCount, size.name)
        }
        is ProductSubType.SinglePrint -> singlePrint().run {
            // Only the multi-line variant is a plural selected by page count; in both variants the
            // material phrase is requested with count 1, so it always takes its singular form
            // here.
            if (multipleLinesFormat)
                context.resources.getQuantityString(
                    R.plurals.products_list_single_print_info_with_new_lines,
                    pagesCount,
                    singlePrintType.toMaterialDescription(1),
                    pagesCount.toString(),
                    sizeDescription(context)
                )
            else
                context.getString(
                    R.string.product_single_print_info,
                    singlePrintType.toMaterialDescription(1),
                    pagesCount.toString(),
                    sizeDescription(context)
                )
        }
    }
}

/**
 * For orders the album plural is selected by the ordered quantity. The single-print plural is
 * selected by page count, while the quantity picks the material phrase's plural form, so 3 items
 * of 1 page use the plural material wording with the singular page wording.
 */
fun OrderItem.getProductDescription(context: Context = App.appContext): String {
    return when(subType) {
        ProductSubType.Album -> album.run {
            val productCount = quantity.toString()
            val pagesCount = internalPagesCount.toString()
            context.resources.getQuantityString(
                R.plurals.orders_order_item_album_description,
                quantity,
                productCount,
                pagesCount,
                size.name
            )
        }
        is ProductSubType.SinglePrint -> singlePrint.run {
            val productCount = quantity.toString()
            val materialDescription = singlePrintType.toMaterialDescription(quantity)
            val pagesCountText = pagesCount.toString()
            context.resources.getQuantityString(
                R.plurals.orders_order_item_single_print_description,
                pagesCount,
                productCount,
                materialDescription,
                pagesCountText,
                sizeDescription(context)
            )
        }
    }
}

/**
 * Deduplicates pages by size id, so pages with size ids 5, 5, 7 give two sizes and return the
 * "multiple sizes" string, while pages all sized 5 return that size's name; a print with no pages
 * makes first() throw NoSuchElementException.
 */
private fun SinglePrint.sizeDescription(context: Context): String {
    return pages
        .distinctBy { it.sizeInfo.id }
        .let { sizes ->
            if (sizes.size > 1)
                context.getString(R.string.multiple_sizes)
            else
                sizes.first().sizeInfo.name
        }
}

/**
 * Resolves the chosen plural with photosToPrint only as the quantity and passes no format
 * arguments.
 */
fun ProductSubType.SinglePrint.toMaterialDescription(photosToPrint: Int, context: Context = App.appContext) = when(this) {
    ProductSubType.SinglePrint.Poster -> R.plurals.single_print_poster_info
    ProductSubType.SinglePrint.Foam -> R.plurals.single_print_foam_info
    ProductSubType.SinglePrint.Panel -> R.plurals.single_print_panel_info
    ProductSubType.SinglePrint.ClearFrame -> R.plurals.single_print_clear_frame_info
    ProductSubType.SinglePrint.Photo -> R.plurals.single_print_photo_info
}.let { pluralRes -> context.resources.getQuantityString(pluralRes, photosToPrint) }
