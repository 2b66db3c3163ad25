/*
 * Saves each album from the caller's observable and reports every outcome as a pair instead of an
 * error. switchMap discards the result of an earlier save once a newer album arrives. The
 * try/catch turns a failure into (null, throwable), so one failed save does not end the stream.
 */
package com.galtedor.domain.interactor.product.album

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AlbumLoader(
        private val productsRepository: LocalProductsRepository
) : AlbumLoaderInteractor {

    override fun execute(params: AlbumLoaderInteractor.Params): Observable<Pair<Album?, Throwable?>> =
            params.albumObservable
                    .observeOn(Schedulers.io())
                    .switchMap { album ->
                        Observable.just(album)
                                .subscribeOn(Schedulers.io())
                                .map {
                                    // On success, the first slot holds what saveAlbum returns and
                                    // the second stays null.
                                    try {
                                        Pair(productsRepository.saveAlbum(album), null)
                                    } catch (tr: Throwable) {
                                        Pair(null, tr)
                                    }
                                }
                    }

}
