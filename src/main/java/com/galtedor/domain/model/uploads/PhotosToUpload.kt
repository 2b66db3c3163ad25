/*
 * Splits a photo list into the photos to send and those lacking an external id, and records each
 * sent photo's local file size keyed by photo id.
 */
package com.galtedor.domain.model.uploads

import android.net.Uri
import com.galtedor.core.utils.toFile
import com.galtedor.domain.model.photo.Photo

data class PhotosToUpload(
    val photosToUpload: List<Photo>,
    val photosNotUploaded: List<Photo>,
    val photoSizes: Map<Long, Long>
) {
    companion object {
        fun from(photos: List<Photo>, keepUploadedPhotos: Boolean): PhotosToUpload {
            val photosToUpload: List<Photo>
            val photosNotUploaded: List<Photo>
            // With photo A (no externalId) and photo B (has one), true gives photosToUpload [A, B]
            // and photosNotUploaded [A]; false gives [A] for both.
            if (keepUploadedPhotos) {
                photosToUpload = photos.toList()
                photosNotUploaded = photosToUpload.filter { it.externalId == null }.toList()
            } else {
                photosToUpload = photos.filter { it.externalId == null }
                photosNotUploaded = photosToUpload.filter { it.externalId == null }.toList()
            }
            // Throws if any photo to send has a null id.
            val photoSizes = photosToUpload.associate { photo ->
                photo.id!! to Uri.parse(photo.localImgUri).toFile().length()
            }
            return PhotosToUpload(photosToUpload, photosNotUploaded, photoSizes)
        }
    }
}
