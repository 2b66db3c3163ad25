package com.galtedor.ui.model.sticker

import com.galtedor.domain.model.sticker.PositionMetadata
import com.galtedor.domain.model.sticker.TextMetadata

/**
 * Null content and fontName become empty strings here, so a round trip through toUi gives ""
 * instead of null.
 */
fun TextStickerMetadata.toDomain(): com.galtedor.domain.model.sticker.TextStickerMetadata =
    com.galtedor.domain.model.sticker.TextStickerMetadata(
        id = id,
        pageId= pageId,
        indexInList = indexInList,
        content = content ?: "",
        isFixed = isFixed,
        textMetadata = TextMetadata(
            fontStyle = fontStyle,
            color = color,
            align = align,
            fontSize = fontSize,
            fontName = fontName.orEmpty()
        ),
        positionMetadata = PositionMetadata(
            left = left,
            top = top,
            width = width,
            height = height,
            rotation = rotation
        )
    )

/**
 * Flattens the nested text and position metadata back into flat UI fields. Content passes through
 * unchanged.
 */
fun com.galtedor.domain.model.sticker.TextStickerMetadata.toUi(): TextStickerMetadata =
    TextStickerMetadata(
        id = id,
        pageId= pageId,
        content = content,
        indexInList = indexInList,
        isFixed = isFixed,
        fontStyle = textMetadata.fontStyle,
        color = textMetadata.color,
        align = textMetadata.align,
        fontSize = textMetadata.fontSize,
        fontName = textMetadata.fontName,
        left = positionMetadata.left,
        top = positionMetadata.top,
        width = positionMetadata.width,
        height = positionMetadata.height,
        rotation = positionMetadata.rotation
    )

/**
 * Keeps element order and size, and an empty list maps to an empty list.
 */
fun List<TextStickerMetadata>.toDomain(): List<com.galtedor.domain.model.sticker.TextStickerMetadata> =
    map { it.toDomain() }

fun List<com.galtedor.domain.model.sticker.TextStickerMetadata>.toUi(): List<TextStickerMetadata> =
    map { it.toUi() }
