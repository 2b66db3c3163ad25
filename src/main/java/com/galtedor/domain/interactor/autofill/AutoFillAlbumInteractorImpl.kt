/*
 * Lays out an album on the computation scheduler and saves it before emitting: a dummy Single
 * switches threads, the layouter fills or relayouts, and the repository stores the result.
 */
package com.galtedor.domain.interactor.autofill

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.services.layouter.AlbumLayouter
import io.reactivex.Single

class AutoFillAlbumInteractorImpl(
    private val autoFill: AlbumLayouter,
    private val productsRepository: LocalProductsRepository
) : AutoFillAlbumInteractor {

    override fun execute(params: AutoFillAlbumInteractor.AutoFillAlbumParams): Single<Album> = Single.just(true)
        .observeOn(io.reactivex.schedulers.Schedulers.computation())
        .map {
            val album = if (params.autoFill) {
                autoFill.fillAlbum(params.album.photos, params.layouts, params.album)
            } else {
                autoFill.relayout(params.album, params.layouts)
            }
            // Saving happens inside map, so a failed save errors the Single instead of emitting
            // the album.
            productsRepository.saveAlbum(album)
            album
        }
}
