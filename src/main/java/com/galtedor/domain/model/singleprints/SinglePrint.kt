package com.galtedor.domain.model.singleprints

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import java.io.Serializable
import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.trimContent

data class SinglePrint constructor(
        override val id: Long?,
        override val externalId: Long?,
        override val uploadedUid: String?,
        override val userId: Long,
        val size: SinglePrintSizeInfo,
        val paper: SinglePrintPaperInfo,
        override val ladiesPrint: Boolean,

        val pages: List<SinglePrintPage>,
        val photos: List<Photo>,

        override val title: String,
        override val lastEdited: Long,
        override val isUploading: Boolean,
        override val singlePrintType: ProductSubType.SinglePrint
) : SinglePrintBasicInfo(id, externalId, uploadedUid, userId, ladiesPrint, title, lastEdited, isUploading, singlePrintType), Serializable {

    /**
     * Sum of every page's quantity, computed once on first access. Pages with quantities 2 and 3
     * give 5.
     */
    val pagesCount: Int by lazy { pages.sumBy { it.quantity } }

    /**
     * Same sum as pagesCount, but recomputed on every access.
     */
    val usedPhotosCount: Int
        get() = pages.sumBy { it.quantity }

    /**
     * Zero because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SinglePrint> = object : Parcelable.Creator<SinglePrint> {
            override fun createFromParcel(`in`: Parcel): SinglePrint {
                // Nullable longs use a flag int: 1 means a long follows, 0 means null and nothing
                // follows.
                val id = if (`in`.readInt() != 0) `in`.readLong() else null
                val externalId = if (`in`.readInt() != 0) `in`.readLong() else null
                val uploadedUid = `in`.readString()
                val userId = `in`.readLong()
                // Fields must be read in exactly the order writeToParcel writes them, because a
                // Parcel has no field names.
                val size = `in`.readSerializable() as SinglePrintSizeInfo
                val paper = `in`.readSerializable() as SinglePrintPaperInfo
                val ladiesPrint = `in`.readInt() != 0

                val pages: MutableList<SinglePrintPage> = arrayListOf()
                // The count prefix is read once, then that many pages follow. A count of 0 gives
                // an empty list.
                for (i in 0 until `in`.readInt()) {
                    pages.add(`in`.readSerializable() as SinglePrintPage)
                }

                val photos: MutableList<Photo> = arrayListOf()
                for (i in 0 until `in`.readInt()) {
                    // Photos are written with writeToParcel directly and carry no class name, so
                    // they must be read back with Photo.CREATOR.
                    photos.add(Photo.CREATOR.createFromParcel(`in`))
                }

                // This string is the title written by writeToParcel. It is passed on as the title
                // argument.
                val lastEdited = `in`.readString()!!
                val lastEditedLong = `in`.readLong()
                val isUploading = `in`.readInt() != 0
                // The non-null assertion throws if a null type was written.
                val albumSpread2Page = `in`.readParcelable<ProductSubType.SinglePrint>(SinglePrint::class.java.classLoader)!!
                return SinglePrint(id, externalId, uploadedUid, userId, size, paper, ladiesPrint, pages, photos, lastEdited, lastEditedLong, isUploading, albumSpread2Page)
            }

            override fun newArray(size: Int): Array<SinglePrint?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else dest.writeInt(0)
        if (externalId != null) {
            dest.writeInt(1)
            dest.writeLong(externalId)
        } else dest.writeInt(0)
        dest.writeString(uploadedUid)
        dest.writeLong(userId)
        dest.writeSerializable(size)
        dest.writeSerializable(paper)
        dest.writeInt(if (ladiesPrint) 1 else 0)

        dest.writeInt(pages.size)
        pages.forEach {
            dest.writeSerializable(it)
        }

        dest.writeInt(photos.size)
        photos.forEach {
            it.writeToParcel(dest, 0)
        }

        dest.writeString(title)
        dest.writeLong(lastEdited)
        dest.writeInt(if (isUploading) 1 else 0)
        dest.writeParcelable(singlePrintType, flags)
    }

}

fun SinglePrint.allPhotoMetadatas(): List<PhotoMetadata> = pages.map { it.photoMetadata }

/**
 * Looks up by list position, not by page.index, and checks only the upper bound, so a negative
 * index throws.
 */
fun SinglePrint.getPhotoMetadata(pageIndex: Int): PhotoMetadata? =
	if (pageIndex < pages.size) pages[pageIndex].photoMetadata else null

fun SinglePrint.getStickers(pageIndex: Int): Map<Int, StickerMetadata>? =
	if (pageIndex < pages.size) pages[pageIndex]
		.stickersMetadata
		.associateBy { it.indexInList }
	else null

/**
 * Unlike the lookups above, this matches each page's own index field and returns null when nothing
 * matches.
 */
fun SinglePrint.getTextStickerAt(pageIndex: Int, stickerIndex: Int) =
	pages.find { it.index == pageIndex }?.textStickersMetadata?.find { it.indexInList == stickerIndex }

fun SinglePrint.getTextStickers(pageIndex: Int): Map<Int, TextStickerMetadata>? =
	if (pageIndex < pages.size) pages[pageIndex]
		.textStickersMetadata
		.associateBy { it.indexInList }
	else null

fun SinglePrint.mapPages(transform: (page: SinglePrintPage, pageIndex: Int) -> SinglePrintPage) = copy(
	pages = pages.map {
		val mappedPage = transform(it, it.index)
		// A transform may change any field except index; a changed index throws
		// IllegalArgumentException.
		require(mappedPage.index == it.index)
		mappedPage
	}.toList()
)

fun SinglePrint.trimTextStickersContent(
	defaultTextStickerContent: String,
	textMetrics: TextMetrics
): SinglePrint {
	val textLimitBounds = RectF(0f, 0f, 100f, 100f)
	return mapPages { page, _ ->
		page.copy(
			textStickersMetadata = page.textStickersMetadata.trimContent(
				defaultText = defaultTextStickerContent,
				containerWidth = page.width.scaleToPixels(300f),
				containerHeight = page.height.scaleToPixels(300f),
				textLimitsBounds = textLimitBounds,
				textMetrics = textMetrics
			)
		)
	}
}

/**
 * Example: photos [A, B, C], pages showing B and A, and updatedPhotos [D] give [A, B, D]. C is
 * dropped because no page uses it, and duplicates collapse.
 */
fun SinglePrint.updatePhotos(updatedPhotos: List<Photo>): SinglePrint {
	val mPhotos = pages.map { it.photoMetadata.photo }.toMutableSet()
	mPhotos.addAll(updatedPhotos)
	val finalSet = mPhotos.toSet()
	// Keep the existing order of photos still in use, then append the new ones
	val orderedPhotos = photos.filter { it in finalSet }.toMutableList()
	finalSet.forEach { if (it !in orderedPhotos) orderedPhotos.add(it) }
	return copy(photos = orderedPhotos.toList())
}
