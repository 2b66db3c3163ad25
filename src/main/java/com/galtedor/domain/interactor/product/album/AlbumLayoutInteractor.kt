/*
 * Declares a one-shot use case yielding an album, a layout list and a flag, looked up by album id.
 */
package com.galtedor.domain.interactor.product.album

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import kotlin.Triple

interface AlbumLayoutInteractor : SingleInteractor<Triple<Album, List<Layout>, Boolean>, AlbumLayoutInteractor.Params> {
    class Params(val albumId: Long)
}
