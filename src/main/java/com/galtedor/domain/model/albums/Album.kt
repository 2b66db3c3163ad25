package com.galtedor.domain.model.albums

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.data.repository.galtedor.product.ProductUploadUtils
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
import java.io.Serializable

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
    val internalPagesCount: Int,
) : AlbumBasicInfo(
    id = id,
    externalId = externalId,
    uploadedUid = uploadedUid,
    userId = userId,
    ladiesPrint = ladiesPrint,
    title = title,
    lastEdited = lastEdited,
    isUploading = isUploading,
    isPriceIncreasingWarned = isPriceIncreasingWarned,
    isAutoFillSuggested = isAutoFillSuggested
), Serializable, Parcelable {

    /**
     * Computed once on first read, from the cover held at that moment.
     */
    val isLeatherCover by lazy { 1L == cover.albumCoverId }

    val isSquare
        get() = size.isSquare

    /**
     * Throws if no page has index 0; the result is cached after the first read.
     */
    val coverColor by lazy { pages.firstOrNull { it.index == 0 }!!.backgroundColor }

    /**
     * Takes the first page by position, not by index, and throws on an empty page list.
     */
    fun getCoverUsedPhotosCount() = pages[0].photoMetadatas.size

    /**
     * Pages with index 0 and 1 are left out; the set keeps a photo once even if several pages use
     * it.
     */
    fun getUsedPhotos() =
        pages.filter { it.index > 1 }
            .flatMap { it.photoMetadatas }
            .map { it.photo }.toSet()

    /**
     * Counts placements, so a photo on two pages counts twice, unlike getUsedPhotos.
     */
    fun getUsedPhotosCount(withCover: Boolean) =
        pages.filter { withCover || it.index > 1 }.sumOf { it.photoMetadatas.size }

    fun getUsedTextStickersCount(withCover: Boolean) =
        pages.filter { withCover || it.index > 1 }.sumOf { it.textStickersMetadata.size }

    fun getTextStickerCount() =
        pages.sumOf { it.textStickersMetadata.size }

    /**
     * Looks only at the first page; null when there are no pages or none of its stickers is fixed.
     */
    fun getFixedTextSticker() =
        pages.run { if (isEmpty()) null else first().textStickersMetadata }?.find { it.isFixed }


    fun getFirstWithLowResolutionPage(layouts: List<Layout>): AlbumPage? = pages.find { page ->
        page.photoMetadatas.any { photoMetadata ->
            photoMetadata.isLowResolution(
                album = this,
                page = page,
                layouts = layouts
            )
        }
    }


    /**
     * Pages with index 0 and 1 are checked only when includeCover is true.
     */
    fun getFirstRawPage(layouts: List<Layout>, includeCover: Boolean): AlbumPage? = pages.find {
        (it.index > 1 || includeCover) && !ProductUploadUtils.isPageFullFilled(it, layouts)
    }

    /**
     * Restricts the search to COVER layouts and throws if findLayout finds none.
     */
    fun getCoverLayout(layouts: List<Layout>): Layout = findLayout(
        layouts,
        layoutExternalId = pages[0].layoutExternalId,
        albumSizeId = size.id,
        albumCoverId = cover.albumCoverId,
        overridingTypes = setOf(LayoutType.COVER)
    )!!

    /**
     * Returns a new Album; every other field is carried over from this one.
     */
    fun update(newPhotos: List<Photo>, newPages: List<AlbumPage>): Album {
        return copy(pages = newPages, photos = newPhotos)
    }

    /**
     * Compares every constructor property; hashCode below must combine the same set so equal
     * albums always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Album) return false
        if (id != other.id) return false
        if (externalId != other.externalId) return false
        if (uploadedUid != other.uploadedUid) return false
        if (userId != other.userId) return false
        if (size != other.size) return false
        if (cover != other.cover) return false
        if (paper != other.paper) return false
        if (ladiesPrint != other.ladiesPrint) return false
        if (pages != other.pages) return false
        if (photos != other.photos) return false
        if (title != other.title) return false
        if (lastEdited != other.lastEdited) return false
        if (isUploading != other.isUploading) return false
        if (isPriceIncreasingWarned != other.isPriceIncreasingWarned) return false
        if (isAutoFillSuggested != other.isAutoFillSuggested) return false
        return internalPagesCount == other.internalPagesCount
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (externalId?.hashCode() ?: 0)
        result = 31 * result + (uploadedUid?.hashCode() ?: 0)
        result = 31 * result + userId.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + paper.hashCode()
        result = 31 * result + (if (ladiesPrint) 1 else 0)
        result = 31 * result + pages.hashCode()
        result = 31 * result + photos.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + lastEdited.hashCode()
        result = 31 * result + (if (isUploading) 1 else 0)
        result = 31 * result + (if (isPriceIncreasingWarned) 1 else 0)
        result = 31 * result + (if (isAutoFillSuggested) 1 else 0)
        result = 31 * result + internalPagesCount.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is the wire format: createFromParcel reads fields in exactly this sequence, so
     * any field added, removed or moved here must change there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A nullable Long is written as a presence flag (1 or 0) followed by the value only
            // when present, so a null id costs one int and reads back as null.
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            externalId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(uploadedUid)
            writeLong(userId)
            writeSerializable(size)
            writeSerializable(cover)
            writeSerializable(paper)
            writeInt(if (ladiesPrint) 1 else 0)
            // Each list is prefixed with its element count so the reader knows how many items to
            // consume.
            writeInt(pages.size)
            pages.forEach { writeSerializable(it) }
            writeInt(photos.size)
            photos.forEach { it.writeToParcel(parcel, 0) }
            writeString(title)
            writeLong(lastEdited)
            writeInt(if (isUploading) 1 else 0)
            writeInt(if (isPriceIncreasingWarned) 1 else 0)
            writeInt(if (isAutoFillSuggested) 1 else 0)
            writeInt(internalPagesCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            // Arguments are evaluated in order, which keeps each read aligned with the matching
            // write in writeToParcel.
            override fun createFromParcel(parcel: Parcel): Album = Album(
                id = if (parcel.readInt() != 0) parcel.readLong() else null,
                externalId = if (parcel.readInt() != 0) parcel.readLong() else null,
                uploadedUid = parcel.readString(),
                userId = parcel.readLong(),
                size = parcel.readSerializable() as AlbumSizeInfo,
                cover = parcel.readSerializable() as AlbumCoverInfo,
                paper = parcel.readSerializable() as AlbumPaperInfo,
                ladiesPrint = parcel.readInt() != 0,
                pages = List(parcel.readInt()) { parcel.readSerializable() as AlbumPage },
                photos = List(parcel.readInt()) { Photo.CREATOR.createFromParcel(parcel) },
                title = parcel.readString()!!,
                lastEdited = parcel.readLong(),
                isUploading = parcel.readInt() != 0,
                isPriceIncreasingWarned = parcel.readInt() != 0,
                isAutoFillSuggested = parcel.readInt() != 0,
                internalPagesCount = parcel.readInt()
            )

            override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
        }

        const val FRONT_COVER_DOUBLE_PAGE_INDEX = 0

        val COVER_BOUNDS = RectF(50f, 0f, 100f, 100f)
        val PAGE_BOUNDS = RectF(0f, 0f, 100f, 100f)
    }
}
