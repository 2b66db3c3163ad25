/*
 * Builds preview list items for albums and single prints from product page lists. Each item's id
 * is its index in the source list, and its page data is converted to domain form. The album or
 * print details are copied into every item, and a missing id becomes -1.
 */
@file:JvmName("ConverterKt")

package com.galtedor.ui.model.product

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.singleprints.SinglePrint

/**
 * For three page pairs, the result holds ids 0, 1 and 2 with view types 0, 1 and 1.
 */
fun List<TwoProductPages>.toItems(album: Album) = mutableListOf<PagePreviewItem>().apply {
    this@toItems.forEachIndexed { index, productPages ->
        // The first item gets view type 0, all others view type 1
        if (index == 0) {
            PagePreviewItem(
                index.toLong(),
                0,
                productPages.toDomain(),
                album.id ?: -1L,
                album.size,
                album.paper,
                album.cover
            )
        } else {
            PagePreviewItem(
                index.toLong(),
                1,
                productPages.toDomain(),
                album.id ?: -1L,
                album.size,
                album.paper,
                album.cover
            )
        }.also { pagePreviewItem ->
            add(pagePreviewItem)
        }
    }
}

fun List<ProductPage>.toItems(singlePrint: SinglePrint) =
    mutableListOf<SinglePreviewItem>().apply {
        // singlePrint.pages is read at the same index as this list, so it needs at least as many
        // entries, or the lookup throws IndexOutOfBoundsException.
        this@toItems.forEachIndexed { index, productPage ->
            val quantity = singlePrint.pages[index].quantity
            val sizeInfo = singlePrint.pages[index].sizeInfo
            SinglePreviewItem(
                index.toLong(),
                productPage.toDomain(),
                singlePrint.id ?: -1L,
                sizeInfo,
                singlePrint.paper,
                quantity
            ).also { singlePreviewItem ->
                add(singlePreviewItem)
            }
        }
    }
