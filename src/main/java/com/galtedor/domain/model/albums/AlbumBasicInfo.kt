/*
 * Holds the basic data of an album and hands the shared fields to BaseProduct with the Album
 * subtype. It also flattens the album into an Android Parcel and rebuilds it from one.
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order. Each
 * nullable Long is stored as an int presence flag followed by the value.
 */
package com.galtedor.domain.model.albums

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductSubType

import java.io.Serializable

open class AlbumBasicInfo(
    override val id: Long?,
    open val externalId: Long?,
    override val uploadedUid: String?,
    open val userId: Long,
    override val ladiesPrint: Boolean,
    override val title: String,
    override val lastEdited: Long,
    override val isUploading: Boolean,
    open val isPriceIncreasingWarned: Boolean,
    open val isAutoFillSuggested: Boolean
) : BaseProduct(
    id = id,
    productSubType = ProductSubType.Album,
    lastEdited = lastEdited,
    isUploading = isUploading,
    uploadedUid = uploadedUid,
    ladiesPrint = ladiesPrint,
    title = title
), Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        // Writes a 1 flag and then the value, or only a 0 flag. For example, a null id writes just
        // 0, so the reader sees 0 and skips readLong.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val externalId = this.externalId
        if (externalId != null) {
            parcel.writeInt(1)
            parcel.writeLong(externalId)
        } else {
            parcel.writeInt(0)
        }
        // A null uploadedUid is allowed here and comes back as null from readString.
        parcel.writeString(uploadedUid)
        parcel.writeLong(userId)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (ladiesPrint) 1 else 0)
        parcel.writeString(title)
        parcel.writeLong(lastEdited)
        parcel.writeInt(if (isUploading) 1 else 0)
        parcel.writeInt(if (isPriceIncreasingWarned) 1 else 0)
        parcel.writeInt(if (isAutoFillSuggested) 1 else 0)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so any reordering there must be
     * mirrored here.
     */
    class Creator : Parcelable.Creator<AlbumBasicInfo> {
        override fun createFromParcel(parcel: Parcel): AlbumBasicInfo {
            return AlbumBasicInfo(
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AlbumBasicInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumBasicInfo> = Creator()
    }

}
