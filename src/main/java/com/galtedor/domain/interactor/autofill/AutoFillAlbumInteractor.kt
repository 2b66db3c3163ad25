/*
 * Declares a single-result interactor producing an album from an album, layouts and a flag
 * choosing auto-fill or relayout.
 */
package com.galtedor.domain.interactor.autofill

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout

interface AutoFillAlbumInteractor : SingleInteractor<Album, AutoFillAlbumInteractor.AutoFillAlbumParams> {
    class AutoFillAlbumParams(val album: Album, val layouts: List<Layout>, val autoFill: Boolean)
}
