/*
 * Declares a one-shot use case that takes an album plus optional size, paper, cover and flag
 * settings and yields an Album.
 */
package com.galtedor.domain.interactor.product.album

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo

interface AlbumSettingsInteractor : SingleInteractor<Album, AlbumSettingsInteractor.Params> {
    /**
     * Each setting defaults to null, so a caller can pass the album and only the settings it sets.
     */
    class Params (
            val album: Album,
            val sizeInfo: AlbumSizeInfo? = null,
            val paperInfo: AlbumPaperInfo? = null,
            val coverInfo: AlbumCoverInfo? = null,
            val optionalFlag: Boolean? = null
    )
}
