/*
 * Bundles upload photos with either album pages or single-print pages; each subclass overrides
 * photos so it takes part in equality and copy.
 */
package com.galtedor.domain.model.uploads

sealed class DataToUpload(open val photos: PhotosToUpload) {

    data class AlbumProject(
        override val photos: PhotosToUpload,
        val albumPages: AlbumPagesToUpload
    ) : DataToUpload(photos)

    data class SinglePrintProject(
        override val photos: PhotosToUpload,
        val singlePrintPages: SinglePrintPagesToUpload
    ) : DataToUpload(photos)
}
