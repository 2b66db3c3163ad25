/*
 * Looks up a photo's image details by id, or null when unavailable.
 */
package com.galtedor.data.repository.facebook

interface PhotoInfoProvider {
    operator fun get(photoId: String): FacebookPhotoInfo?
}
