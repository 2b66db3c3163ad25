package com.galtedor.ui.model.product

import android.view.View
import com.galtedor.ui.model.layout.toDomain
import com.galtedor.ui.model.layout.toUi
import com.galtedor.ui.model.photo.toDomain
import com.galtedor.ui.model.photo.toUi
import com.galtedor.ui.model.sticker.StickerMetadata
import com.galtedor.ui.model.sticker.toDomain
import com.galtedor.ui.model.sticker.toUi

fun ProductPage.toDomain(): com.galtedor.domain.model.product.ProductPage =
    com.galtedor.domain.model.product.ProductPage(
        id = id,
        externalId = externalId,
        width = width,
        height = height,
        layout = layout?.toDomain(),
        backgroundColor = backgroundColor,
        photo = photo.mapValues { (_, value) -> value.toDomain() },
        sticker = sticker.mapValues { (_, value) -> value.toDomain() },
        textSticker = textSticker.mapValues { (_, value) -> value.toDomain() }
    )

fun com.galtedor.domain.model.product.ProductPage.toUi(): ProductPage =
    ProductPage(
        id = id,
        externalId = externalId,
        width = width,
        height = height,
        layout = layout?.toUi(),
        backgroundColor = backgroundColor,
        photo = photo.mapValues { (_, value) -> value.toUi() },
        sticker = sticker.mapValues { (_, value) -> value.toUi() },
        textSticker = textSticker.mapValues { (_, value) -> value.toUi() }
    )

fun List<ProductPage>.toDomain(): List<com.galtedor.domain.model.product.ProductPage> =
    map { it.toDomain() }

fun List<com.galtedor.domain.model.product.ProductPage>.toUi(): List<ProductPage> =
    map { it.toUi() }

/**
 * Converts every domain sticker entry to its UI form under the same Int key and returns a new map.
 */
fun Map<Int, com.galtedor.domain.model.sticker.StickerMetadata>.toUi(view: View): Map<Int, StickerMetadata> {
    return mapValues { (_, value) -> value.toUi() }
}
