/*
 * Maps image and media info between UI and domain models field by field; a null imageInfo stays
 * null in either direction through the safe calls.
 */
package com.galtedor.ui.model.filesystem

fun ImageInfo.toDomain() = com.galtedor.domain.model.filesystem.ImageInfo(
    width = width,
    height = height,
    thumb = thumb
)

fun com.galtedor.domain.model.filesystem.ImageInfo.toUi() = ImageInfo(
    width = width,
    height = height,
    thumb = thumb
)

fun MediaInfo.toDomain() = com.galtedor.domain.model.filesystem.MediaInfo(
    imageInfo = imageInfo?.toDomain()
)

fun com.galtedor.domain.model.filesystem.MediaInfo.toUi() = MediaInfo(
    imageInfo = imageInfo?.toUi()
)
