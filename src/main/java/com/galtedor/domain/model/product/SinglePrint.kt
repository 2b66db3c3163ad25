/*
 * Holds a complete single-print product: size, paper, pages with per-page quantity and metadata,
 * and photos, on top of the fields kept by SinglePrintBasicInfo. The private Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. Nullable longs are preceded by a
 * 0/1 flag, and size, paper and pages go through Java serialization. The top-level extensions read
 * page metadata either by list position or by a page's index field. Every transform returns a
 * copy: mapPages rebuilds the page list, and trimTextStickersContent and updatePhotos build on
 * copy().
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.google.gson.GsonBuilder

import java.io.Serializable

import util.StringHasher
import com.galtedor.data.repository.galtedor.product.RawPageChecker
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.trimContent

data class SinglePrint(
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
    override val physicalProductSubType: PhysicalProductSubType.SinglePrint
) : SinglePrintBasicInfo(id, externalId, uploadedUid, userId, ladiesPrint, title, lastEdited, isUploading, physicalProductSubType), Serializable {

    /**
     * Lazily sums page quantities once per instance; for example, quantities 2 and 3 give 5. A
     * copy() gets its own instance, so it recomputes.
     */
    val pagesCount: Int by lazy {
        pages.sumBy { it.quantity.toInt() }
    }

    /**
     * Because the field is transient, Java serialization leaves the cached hash out, and a
     * deserialized print recomputes it on first access.
     */
    @Transient
    private var _uid: String? = null

    // Computed once from the JSON form of the print's uid data
    override val uid: String
        get() {
            // Locking on this stops two threads from both building and hashing the JSON; later
            // calls return the cached value.
            return synchronized(this) {
                if (_uid == null) {
                    _uid = StringHasher.hash(GsonBuilder().create().toJson(this.uid()))
                }
                _uid!!
            }
        }

    /**
     * Gives the same sum as pagesCount but recomputes it on every call.
     */
    fun getUsedPhotosCount(): Int {
        return pages.sumBy { it.quantity.toInt() }
    }

    /**
     * Any field added, removed or reordered here must change identically in writeToParcel, or
     * every later read is misaligned.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // A flag of 0 means the id was null and no long follows; any other value means a long
            // comes next.
            if (it == 0) {
                null
            } else {
                parcel.readLong()
            }
        },
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                parcel.readLong()
            }
        },
        parcel.readString(),
        parcel.readLong(),
        parcel.readSerializable() as SinglePrintSizeInfo,
        parcel.readSerializable() as SinglePrintPaperInfo,
        parcel.readInt() != 0,
        MutableList<SinglePrintPage>(parcel.readInt()) { _ ->
            parcel.readSerializable() as SinglePrintPage
        },
        MutableList<Photo>(parcel.readInt()) {
            // Photos are read through Photo.CREATOR directly, matching writeToParcel, which writes
            // them without a class name.
            Photo.CREATOR.createFromParcel(parcel)
        },
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readParcelable<PhysicalProductSubType.SinglePrint>(SinglePrint::class.java.classLoader)!!
    )

    /**
     * Fully replaces the parent's layout rather than extending it, and adds size, paper, pages and
     * photos in between.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        externalId.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeString(uploadedUid)
        parcel.writeLong(userId)
        // These serializable values must match the readSerializable casts in the constructor.
        parcel.writeSerializable(size)
        parcel.writeSerializable(paper)
        parcel.writeInt(if (ladiesPrint) 1 else 0)
        pages.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                parcel.writeSerializable(item)
            }
        }
        photos.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(title)
        parcel.writeLong(lastEdited)
        parcel.writeInt(if (isUploading) 1 else 0)
        parcel.writeParcelable(physicalProductSubType, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SinglePrint> = object : Parcelable.Creator<SinglePrint> {
            override fun createFromParcel(parcel: Parcel): SinglePrint = SinglePrint(parcel)

            override fun newArray(size: Int): Array<SinglePrint?> = arrayOfNulls(size)
        }
    }
}

/**
 * Returns one metadata entry per page, in page order.
 */
fun SinglePrint.allPhotoMetadatas(): List<PhotoMetadata> {
    return pages.map { it.photoMetadata }
}

fun SinglePrint.getPhotoMetadata(pageIndex: Int): PhotoMetadata? {
    // Here pageIndex is a list position; an index at or past the end returns null instead of
    // throwing.
    return if (pageIndex < pages.size) {
        pages[pageIndex].photoMetadata
    } else {
        null
    }
}

fun SinglePrint.getStickers(pageIndex: Int): Map<Int, StickerMetadata>? {
    return if (pageIndex < pages.size) {
        // Keys stickers by indexInList; if two stickers share that value, associateBy keeps the
        // later one.
        pages[pageIndex].stickersMetadata.associateBy { it.indexInList }
    } else {
        null
    }
}

fun SinglePrint.getTextStickerAt(pageIndex: Int, stickerIndex: Int): TextStickerMetadata? {
    // Unlike the neighbouring getters, this matches a page by its index field rather than its list
    // position, and it returns null if the page or the sticker is missing.
    return pages.firstOrNull { it.index == pageIndex }?.textStickersMetadata?.firstOrNull { it.indexInList == stickerIndex }
}

fun SinglePrint.getTextStickers(pageIndex: Int): Map<Int, TextStickerMetadata>? {
    return if (pageIndex < pages.size) {
        pages[pageIndex].textStickersMetadata.associateBy { it.indexInList }
    } else {
        null
    }
}

/**
 * The block gets each page with its index, and require throws IllegalArgumentException if the
 * block returns a page with a different index.
 */
fun mapPages(print: SinglePrint, block: (SinglePrintPage, Int) -> SinglePrintPage): SinglePrint {
    return print.copy(
        pages = print.pages.map { page ->
            val newPage = block(page, page.index)
            require(newPage.index == page.index)
            newPage
        }
    )
}

fun SinglePrint.trimTextStickersContent(
    defaultTextStickerContent: String,
    textMetrics: TextMetrics
): SinglePrint {
    // The same area is passed for every page.
    val validArea = RectF(0f, 0f, 100f, 100f)

    return mapPages(this) { page, _ ->
        val pageWidth = RawPageChecker.toPixels(page.width, 300f)
        val pageHeight = RawPageChecker.toPixels(page.height, 300f)

        val trimmedStickers = trimContent(
            page.textStickersMetadata,
            defaultTextStickerContent,
            pageWidth,
            pageHeight,
            validArea,
            textMetrics
        )

        // Only textStickersMetadata changes, so the page keeps its index and mapPages' require
        // passes.
        page.copy(textStickersMetadata = trimmedStickers)
    }
}

fun SinglePrint.updatePhotos(updatedPhotos: List<Photo>): SinglePrint {
    // The LinkedHashSet keeps insertion order: photos from pages come first, then updatedPhotos.
    // Duplicates by equals are dropped.
    val oldPhotos = pages.mapTo(LinkedHashSet()) { page -> page.photoMetadata.photo }
    oldPhotos.addAll(updatedPhotos)
    val photoSet = oldPhotos.toSet()

    // keep the existing order of photos that are still in use
    val reorderedPageUpdated = photos.filter { photoSet.contains(it) }.toMutableList()

    // Example: photos [A, B, C], pages use B and D, updatedPhotos [E]. The set is {B, D, E}, the
    // filter leaves [B], and D then E are appended, giving [B, D, E]. A and C are dropped.
    photoSet.forEach { photo ->
        if (!reorderedPageUpdated.contains(photo)) {
            reorderedPageUpdated.add(photo)
        }
    }

    return copy(photos = reorderedPageUpdated.toList())
}
