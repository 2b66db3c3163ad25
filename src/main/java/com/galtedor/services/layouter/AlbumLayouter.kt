/*
 * Declares page counting plus three ways to produce an Album: relayout, filling it with photos,
 * and inserting a page. Each of these takes the available Layout list and returns an Album.
 */
package com.galtedor.services.layouter

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo

interface AlbumLayouter {
  fun countPages(albumSize: AlbumSizeInfo, photoCount: Int, availableLayouts: List<Layout>, albumSettings: AlbumSettings): Int
  fun relayout(album: Album, availableLayouts: List<Layout>): Album

  fun fillAlbum(photos: List<Photo>, availableLayouts: List<Layout>, album: Album): Album
  /**
   * useMultipageLayouts is a flag that only this operation takes.
   */
  fun insertPage(album: Album, availableLayouts: List<Layout>, page: AlbumPage, useMultipageLayouts: Boolean): Album
}
