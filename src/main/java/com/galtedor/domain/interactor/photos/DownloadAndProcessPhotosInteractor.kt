/*
 * Declares a single-result contract that takes a list of file metadata plus a refresh flag. It
 * returns the full input list, the photos obtained and the entries that failed, and exposes
 * progress as a separate stream.
 */
package com.galtedor.domain.interactor.photos

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import io.reactivex.Observable

interface DownloadAndProcessPhotosInteractor : SingleInteractor<DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosResult, DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosParams> {

    /**
     * @return Download progress, 0-100
     */
    fun getProgress(): Observable<Int>

    data class DownloadAndProcessPhotosResult(
        val allPhotos: List<FileMetadata>,
        val downloadedPhotos: List<Photo>,
        val notDownloadedPhotos: List<FileMetadata>
    )

    class DownloadAndProcessPhotosParams(
        val photos: List<FileMetadata>,
        val forceRefresh: Boolean
    )
}
