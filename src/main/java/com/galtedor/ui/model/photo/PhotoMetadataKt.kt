/*
 * Converts photo metadata between the UI and domain models field by field, with list versions that
 * convert each element and keep the order.
 */
@file:JvmName("PhotoMetadataKt")

package com.galtedor.ui.model.photo

import com.galtedor.domain.model.photo.PhotoMetadata as DomainPhotoMetadata

/**
 * The UI model has no page index, so every converted item gets indexInPage 0 whatever its real
 * position, and toUi drops the index.
 */
fun PhotoMetadata.toDomain(): DomainPhotoMetadata = DomainPhotoMetadata(
    id = id,
    photo = photo.toDomain(),
    indexInPage = 0,
    x = x,
    y = y,
    width = width,
    height = height,
    angle = angle,
    filterName = filterName,
    isFlipHorizontally = isFlipHorizontally
)

fun DomainPhotoMetadata.toUi(): PhotoMetadata = PhotoMetadata(
    id = id,
    photo = photo.toUi(),
    x = x,
    y = y,
    width = width,
    height = height,
    angle = angle,
    filterName = filterName,
    isFlipHorizontally = isFlipHorizontally
)

fun List<PhotoMetadata>.toDomain(): List<DomainPhotoMetadata> = map { it.toDomain() }
fun List<DomainPhotoMetadata>.toUi(): List<PhotoMetadata> = map { it.toUi() }
