/*
 * Declares storage of per-product upload information, keyed by ProductFileSource values. Callers
 * build these keys through getUploadInfoBuilder, from an id, a ProductItem or a single print id.
 * Updates go through UploadInfoUpdate, whose fields other than uploadPhase are nullable. The album
 * and single print getters take a refresh flag and return non-null info, whereas getUploadInfo may
 * return null. Because the interface extends Closeable, instances need closing.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import java.io.Closeable

interface ProductUploadRepository : Closeable {
    fun getUploadInfos(key: ProductFileSource): List<ProductUploadInfo>
    fun getUploadInfo(key: ProductFileSource): ProductUploadInfo?
    fun updateUploadInfo(key: ProductFileSource, info: UploadInfoUpdate)
    fun getAlbumUploadInfo(album: Album, refresh: Boolean): ProductUploadInfo
    fun getSinglePrintUploadInfo(print: SinglePrint, refresh: Boolean): ProductUploadInfo

    fun getUploadInfoBuilder(): UploadInfoBuilder
    fun addUploadListener(externalId: ProductFileSource)
    fun removeUploadListener(externalId: ProductFileSource)

    fun addUploadObserver(observer: UploadObserver)
    fun removeUploadObserver(observer: UploadObserver)

    interface UploadInfoBuilder {
        fun withId(id: Long?): ProductFileSource
        fun withProductItem(item: ProductItem): ProductFileSource
        fun withSinglePrintId(id: Long?): ProductFileSource
    }

    interface ProductFileSource

    data class UploadInfoUpdate(
        val uploadStatus: UploadStatus?,
        val progress: Int?,
        val estimatedDuration: Long?,
        val error: String?,
        val errorCode: Int?,
        val uploadPhase: ProductUploadPhase
    )


    interface UploadObserver {
        fun onChanged()
    }
}
