/*
 * Holds one finish option and flattens it into an Android Parcel so it can travel between
 * components. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order
 * and with the same encoding, or reading will misalign.
 */
package com.galtedor.ui.model.product.settings

import android.os.Parcel
import android.os.Parcelable

data class FinishSetting(
    val id: Long,
    val name: String,
    val image: String,
    val description: String,
    val countryCode: String?,
    val suggest: Boolean,
    val deleted: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(countryCode)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any nonzero value
        // as true.
        parcel.writeInt(if (suggest) 1 else 0)
        parcel.writeInt(if (deleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FinishSetting> {
        override fun createFromParcel(parcel: Parcel): FinishSetting {
            // Fields are read back in write order. Only countryCode may come back null; the other
            // strings are asserted non-null, so a null there throws.
            return FinishSetting(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FinishSetting?> {
            return arrayOfNulls(size)
        }
    }

}
