/*
 * Holds an album's basic fields and passes them through Android Parcels. writeToParcel writes each
 * field in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so a
 * change to one must be mirrored in the other. Booleans travel as ints 1 or 0, and a nullable id
 * travels as a presence flag followed by its value.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

open class AlbumBasicInfo(
    override val id: Long?,
    override val externalId: Long?,
    override val uploadedUid: String?,
    override val userId: Long,
    override val ladiesPrint: Boolean,
    override val title: String,
    override val lastEdited: Long,
    override val isUploading: Boolean,
    open val isPriceIncreasingWarned: Boolean,
    open val isAutoFillSuggested: Boolean
) : PhysicalProduct {

    /**
     * These fields alone cannot give a uid, so reading it always throws NotImplementedError.
     */
    override val uid: String
        get() = throw NotImplementedError("Pages are required to calculate the uid")

    override val productType: PhysicalProductType
        get() = PhysicalProductType.ALBUM

    override val physicalProductSubType: PhysicalProductSubType
        get() = PhysicalProductSubType.Album

    companion object {
        private const val serialVersionUID = 42L

        @JvmField
        val CREATOR: Parcelable.Creator<AlbumBasicInfo> = object : Parcelable.Creator<AlbumBasicInfo> {
            // Nullable longs are stored as a presence flag followed by the value
            override fun createFromParcel(parcel: Parcel) = AlbumBasicInfo(
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<AlbumBasicInfo>(size)
        }
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or other special object.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.also {
            // A null id writes only the flag 0. An id of 5 writes 1 then 5, which the reader takes
            // as the flag and then the value.
            id.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(it); } }
            externalId.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(it); } }
            it.writeString(uploadedUid)
            it.writeLong(userId)
            it.writeInt(if (ladiesPrint) 1 else 0)
            // The reader applies !! to this string, so the title must be present in the parcel.
            it.writeString(title)
            it.writeLong(lastEdited)
            it.writeInt(if (isUploading) 1 else 0)
            it.writeInt(if (isPriceIncreasingWarned) 1 else 0)
            it.writeInt(if (isAutoFillSuggested) 1 else 0)
        }
    }
}
