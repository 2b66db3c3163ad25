/*
 * Builds default photo metadata sized to the screen: the internal entry point forwards to a
 * private extension, which calls defaultMetadata with fixed null, zero and false arguments plus
 * the screen width and height.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.defaultMetadata

internal fun defaultPhotoMetadata(
    photo: Photo,
    screenWidth: Int,
    screenHeight: Int
): PhotoMetadata = photo.buildPhotoMetadata(
    screenWidth,
    screenHeight
)

private fun Photo.buildPhotoMetadata(
    screenWidth: Int,
    screenHeight: Int
): PhotoMetadata {
  return defaultMetadata(null, 0, 0, null, false, screenWidth, screenHeight)
}
