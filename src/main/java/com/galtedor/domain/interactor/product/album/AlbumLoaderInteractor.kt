/*
 * Declares the use case that saves albums from a supplied stream, pairing each result with an
 * optional error.
 */
package com.galtedor.domain.interactor.product.album

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.albums.Album
import io.reactivex.Observable

interface AlbumLoaderInteractor : ObservableInteractor<Pair<Album?, Throwable?>, AlbumLoaderInteractor.Params> {
    class Params(val albumObservable: Observable<Album>)
}
