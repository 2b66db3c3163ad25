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

/**
 * Its parcel layout adds size and paper after userId, and pages and photos after ladiesPrint, so
 * it cannot be read back with SinglePrintBasicInfo.CREATOR.
 */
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
     * This is the sum of the page quantities. For example, three pages with quantities 2, 1 and 4
     * give 7. It is computed once, on first read.
     */
    val pagesCount: Int by lazy {
        pages.sumBy { it.quantity.toInt() }
    }

    /**
     * Transient, so Java serialization skips the cached hash and it is rebuilt on the first uid
     * read after deserialization.
     */
    @Transient
    private var _uid: String? = null

    // Computed once from the JSON form of the print's uid data
    override val uid: String
        get() {
            // Locking on this lets concurrent first reads compute and store a single value.
            return synchronized(this) {
                if (_uid == null) {
                    _uid = StringHasher.hash(GsonBuilder().create().toJson(this.uid()))
                }
                _uid!!
            }
        }

    fun getUsedPhotosCount(): Int {
        return pages.sumBy { it.quantity.toInt() }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A null id or externalId
     * is a 0 flag with no value, while a 1 flag is followed by the Long.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {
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
            // Photos are written with their own writeToParcel rather than as Serializable, so each
            // must be read back through Photo.CREATOR.
            Photo.CREATOR.createFromParcel(parcel)
        },
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readParcelable<PhysicalProductSubType.SinglePrint>(SinglePrint::class.java.classLoader)!!
    )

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
        parcel.writeSerializable(size)
        parcel.writeSerializable(paper)
        parcel.writeInt(if (ladiesPrint) 1 else 0)
        // Lists are written as a count followed by the items, so an empty list writes only 0.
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
