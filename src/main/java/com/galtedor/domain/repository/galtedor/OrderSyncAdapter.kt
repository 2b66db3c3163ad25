package com.galtedor.domain.repository.galtedor

/**
 * Forwards each callback to one local repository call with unchanged arguments. It does not switch
 * dispatcher, so the work runs in the caller's coroutine context.
 */
class OrderSyncAdapter(
    private val localProductsRepository: LocalProductsRepository
) : OrderRepository.AlbumProgressListener, OrderRepository.SinglePrintProgressListener {

    suspend fun updateAlbumPageUploadedUid(albumId: Long, pageId: Long, uploadedUid: String) {
        localProductsRepository.updateAlbumPageUploadedUid(albumId, pageId, uploadedUid)
    }

    suspend fun updatePhotoExternalId(photoId: Long, externalId: String) {
        localProductsRepository.updatePhotoExternalId(photoId, externalId)
    }

    suspend fun updateSinglePrintUploadedUid(singlePrintId: Long, uploadedUid: String) {
        localProductsRepository.updateSinglePrintUploadedUid(singlePrintId, uploadedUid)
    }

    suspend fun updateAlbumUploadedUid(albumId: Long, uploadedUid: String) {
        localProductsRepository.updateAlbumUploadedUid(albumId, uploadedUid)
    }

    /**
     * Called with the local album id and the album id the server gave it; delegates to
     * updateAlbumExternalId.
     */
    override suspend fun onProgress(albumId: Long, externalAlbumId: Long) {
        localProductsRepository.updateAlbumExternalId(albumId, externalAlbumId)
    }

    /**
     * Called with the local single print id and the id the server gave it; delegates to
     * updateSinglePrintExternalId.
     */
    override suspend fun onUploadProgress(singlePrintId: Long, externalSinglePrintId: Long) {
        localProductsRepository.updateSinglePrintExternalId(singlePrintId, externalSinglePrintId)
    }
}
