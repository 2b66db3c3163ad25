/*
 * Stateless mapper that prepares the autofill inputs (album size, layouts, photos) and maps the
 * autofill output back to domain page pairs. Page conversion needs the same layouts and photos
 * that were mapped in, because results are resolved against them by id.
 */
package com.galtedor.data.autofill

import com.galtedor.autofill.model.AlbumInfo
import com.galtedor.autofill.model.AutofillLayout
import com.galtedor.autofill.model.AutofillPhoto
import com.galtedor.autofill.model.AutofillTwoProductPages
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo

object AutofillMapper {

    fun toAlbumInfo(album: Album): AlbumInfo =
        AlbumInfo(
            width = album.size.width,
            height = album.size.height,
            pages = album.internalPagesCount
        )

    /**
     * Double-page layouts get twice the album width, the same rule buildProductPage applies, so
     * slot rectangles and page sizes agree.
     */
    fun toLayoutInfos(albumInfo: AlbumInfo, layouts: List<Layout>): List<AutofillLayout> =
        layouts.map { it.toLayoutModel(if (it.isDoublePage) albumInfo.width * 2 else albumInfo.width, albumInfo.height) }

    /**
     * Same width rule as toLayoutInfos, but takes an AlbumSizeInfo instead of an AlbumInfo.
     */
    fun toLayoutInfosFromSize(albumInfo: AlbumSizeInfo, layouts: List<Layout>): List<AutofillLayout> =
        layouts.map { it.toLayoutModel(if (it.isDoublePage) albumInfo.width * 2 else albumInfo.width, albumInfo.height) }

    fun toPhotoInfos(photos: List<Photo>): List<AutofillPhoto> =
        photos.map { it.toPhotoModel() }

    fun toProductPages(
        albumInfo: AlbumInfo,
        pages: List<AutofillTwoProductPages>,
        layouts: List<Layout>,
        photos: List<Photo>
    ): List<TwoProductPages> =
        pages.map { pair ->
            TwoProductPages(
                leftProductPage = pair.leftProductPage.toProductPage(layouts, albumInfo, photos),
                rightProductPage = pair.rightProductPage?.toProductPage(layouts, albumInfo, photos)
            )
        }

}
