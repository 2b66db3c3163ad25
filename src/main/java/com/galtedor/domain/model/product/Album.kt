/*
 * Models an album as its size, cover and paper settings together with its pages and photos, and
 * answers questions about them. These include the cover layout, the first page that qualifies as a
 * raw page, the first page with a low-resolution photo, and counts of photos and text stickers.
 * Pages whose index is 0 or 1 count as cover pages, so filters on index > 1 leave them out. The
 * uid is built on first read and cached. update returns a new copy instead of changing this
 * instance.
 */
package com.galtedor.domain.model.product

import com.galtedor.data.repository.galtedor.product.RawPageChecker
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.isLowResolution
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.albumsettings.isSquare
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.google.gson.GsonBuilder
import encoding.UidEncoder
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import java.io.Serializable

@Parcelize
data class Album(
    override val id: Long?,
    override val externalId: Long?,
    override val uploadedUid: String?,
    override val userId: Long,
    var size: AlbumSizeInfo,
    var cover: AlbumCoverInfo,
    var paper: AlbumPaperInfo,
    override val ladiesPrint: Boolean,
    val pages: List<AlbumPage>,
    val photos: List<Photo>,
    override val title: String,
    override val lastEdited: Long,
    override val isUploading: Boolean,
    override val isPriceIncreasingWarned: Boolean,
    override val isAutoFillSuggested: Boolean,
    val internalPagesCount: Int
) : AlbumBasicInfo(
    id, externalId, uploadedUid, userId, ladiesPrint, title, lastEdited, isUploading,
    isPriceIncreasingWarned, isAutoFillSuggested
), Serializable {

    /**
     * Looks up the layout only among COVER layouts, keyed by the first page's layoutExternalId,
     * the size id and the cover id; throws if pages is empty.
     */
    fun getCoverLayout(layouts: List<Layout>) = cover.let {
        findLayout(
            layouts,
            pages[FRONT_COVER_DOUBLE_PAGE_INDEX].layoutExternalId,
            size.id, it.albumCoverId, setOf(LayoutType.COVER)
        )
    }

    fun getFirstRawPage(layouts: List<Layout>, includeCover: Boolean) =
        pages.firstOrNull { page ->
            !(page.index <= 1 && !includeCover || RawPageChecker.isExcluded(page, layouts))
        }

    fun getFirstWithLowResolutionPage(layouts: List<Layout>) =
        pages.firstOrNull { page ->
            page.photoMetadatas.any { photoMetadata ->
                photoMetadata.isLowResolution(this, page, layouts)
            }
        }

    /**
     * Uses list position 0, not page.index, and throws if pages is empty.
     */
    val coverUsedPhotosCount get() = pages[FRONT_COVER_DOUBLE_PAGE_INDEX].photoMetadatas.size

    val isLeatherCover by lazy { 1L == cover.albumCoverId }

    val coverColor: Int by lazy {
        // Searches by page.index rather than position; throws if no page has index 0.
        pages.firstOrNull { it.index == FRONT_COVER_DOUBLE_PAGE_INDEX }!!.backgroundColor
    }

    /**
     * Excluded from parcels and Java serialization, so a restored instance computes the uid again.
     */
    @IgnoredOnParcel
    @Transient
    private var _uid: String? = null

    // Derived once from the album's JSON form and cached.
    override val uid: String
        get() {
            // Locking on the instance means concurrent first reads build the uid only once.
            return synchronized(this) {
                if (_uid == null) {
                    val uidData = uid()
                    val json = GsonBuilder().create().toJson(uidData)
                    this._uid = UidEncoder.encode(json)
                }
                this._uid!!
            }
        }

    /**
     * Checks only the first page in the list and yields null if there are no pages or none is
     * fixed.
     */
    val fixedTextSticker get() = pages.firstOrNull()?.textStickersMetadata?.firstOrNull { it.isFixed }

    /**
     * Counts stickers on every page, cover pages included.
     */
    val textStickerCount get() = pages.fold(0) { acc, page -> acc + page.textStickersMetadata.size }

    val usedPhotos
        get() = pages
            .filter { it.index > 1 }
            .flatMap { it.photoMetadatas }
            .map { it.photo }
            .toSet()

    fun getUsedPhotosCount(withCover: Boolean) =
        pages
            .filter { withCover || it.index > 1 }
            .fold(0) { acc, page -> acc + page.photoMetadatas.size }

    fun getUsedTextStickersCount(withCover: Boolean) =
        pages
            .filter { withCover || it.index > 1 }
            .fold(0) { acc, page -> acc + page.textStickersMetadata.size }

    val isSquare get() = size.isSquare()

    fun update(newPhotos: List<Photo>, newPages: List<AlbumPage>) =
        this.copy(photos = newPhotos, pages = newPages)

    companion object {
        const val FRONT_COVER_DOUBLE_PAGE_INDEX = 0
        val COVER_BOUNDS = RectF(50f, 0f, 100f, 100f)
        val PAGE_BOUNDS = RectF(0f, 0f, 100f, 100f)
    }
}
