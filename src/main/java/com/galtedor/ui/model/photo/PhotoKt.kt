@file:JvmName("PhotoKt")

package com.galtedor.ui.model.photo

import com.galtedor.domain.model.photo.Photo as DomainPhoto
import com.galtedor.ui.model.filesystem.toDomain
import com.galtedor.ui.model.filesystem.toUi

/**
 * Copies each scalar, URI and face value as is, so nullable values stay null in the domain photo.
 */
fun Photo.toDomain() = DomainPhoto(
    id = this.id,
    externalId = this.externalId,
    width = this.width,
    height = this.height,
    localImgUri = this.localImgUri,
    localPreviewImgUri = this.localPreviewImgUri,
    remoteImgUri = this.remoteImgUri,
    imgSource = this.imgSource,
    sourceAccessToken = this.sourceAccessToken,
    origin = this.origin.toDomain(),
    facesCenterX = this.facesCenterX,
    facesCenterY = this.facesCenterY,
    facesBoundingBoxLeft = this.facesBoundingBoxLeft,
    facesBoundingBoxTop = this.facesBoundingBoxTop,
    facesBoundingBoxRight = this.facesBoundingBoxRight,
    facesBoundingBoxBottom = this.facesBoundingBoxBottom,
)

fun DomainPhoto.toUi() = Photo(
    id = this.id,
    externalId = this.externalId,
    width = this.width,
    height = this.height,
    localImgUri = this.localImgUri,
    localPreviewImgUri = this.localPreviewImgUri,
    remoteImgUri = this.remoteImgUri,
    imgSource = this.imgSource,
    sourceAccessToken = this.sourceAccessToken,
    origin = this.origin.toUi(),
    facesCenterX = this.facesCenterX,
    facesCenterY = this.facesCenterY,
    facesBoundingBoxLeft = this.facesBoundingBoxLeft,
    facesBoundingBoxTop = this.facesBoundingBoxTop,
    facesBoundingBoxRight = this.facesBoundingBoxRight,
    facesBoundingBoxBottom = this.facesBoundingBoxBottom,
)

/**
 * An empty list gives an empty list.
 */
fun List<Photo>.toDomain(): List<DomainPhoto> = this.map { it.toDomain() }

/**
 * Converts each domain photo with toUi and keeps the list order.
 */
fun List<DomainPhoto>.toUi(): List<Photo> = this.map { it.toUi() }
