/*
 * Holds one photo placed on a page: its position, size, rotation angle, optional filter name and
 * horizontal flip. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in exactly that order, so both must be changed together.
 */
package com.galtedor.ui.model.photo

import android.os.Parcel
import android.os.Parcelable

data class PhotoMetadata(
    val id: Long?,
    val photo: Photo,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val angle: Int,
    val filterName: String?,
    val isFlipHorizontally: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Long has no direct parcel form, so a 1/0 marker comes first and the Long
        // follows only when present; the reader checks the marker first.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // The nested photo is written inline, and Photo.CREATOR reads it back from this same
        // position.
        photo.writeToParcel(parcel, 0)
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeInt(angle)
        parcel.writeString(filterName)
        // The Boolean is stored as an Int, and any nonzero value reads back as true.
        parcel.writeInt(if (isFlipHorizontally) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoMetadata> {
        override fun createFromParcel(parcel: Parcel): PhotoMetadata {
            return PhotoMetadata(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                Photo.CREATOR.createFromParcel(parcel),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PhotoMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
